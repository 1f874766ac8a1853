/*
 * Launches MainActivity under Robolectric on a fixed 411x891dp xhdpi screen, with a StubServer
 * running first, then prints the screen's texts and saves the decor view's drawing as a PNG.
 * NATIVE graphics mode makes Robolectric rasterize real pixels, so root.draw fills the bitmap with
 * what the screen shows.
 */
package com.pelbetra.base

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import com.pelbetra.base.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command, not part of the test run: starts the stand-in server, launches the
 * launcher activity as a user would, prints the texts that the screen shows and saves a PNG of it
 * to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        // The server starts before the launch so the activity's first requests reach it; the
        // finally block stops it even when the launch or the drawing throws.
        val server = TestSupport.startServer()
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                TestSupport.settle(3000)
                scenario.onActivity { activity ->
                    val root = activity.window.decorView
                    println("---- screen: ${activity.javaClass.simpleName} ----")
                    texts(root).forEach { println(it) }
                    // The bitmap takes the decor view's laid-out size. The PNG path is relative to
                    // the test JVM's working directory, and outputStream throws if the target
                    // directory does not exist.
                    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                    root.draw(Canvas(bitmap))
                    File("target/screen.png").outputStream().use {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                    }
                    println("---- saved target/screen.png (${root.width}x${root.height}) ----")
                }
            }
        } finally {
            server.stop()
        }
    }

    /**
     * A depth-first walk in child order. isShown also checks the ancestors, so a hidden view drops
     * its whole subtree. Buttons and EditTexts count as TextViews; blank texts and all other leaf
     * views add nothing.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
