package com.pelbetra.base

import android.os.Looper
import com.pelbetra.stubserver.StubServer
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Shared by the tests: the stand-in server on the port that the app's api_base_url setting names,
 * with a fresh copy of its data, and a wait that runs the main looper while the app's background
 * calls come back.
 */
object TestSupport {
    const val PORT = StubServer.DEFAULT_PORT

    fun startServer(): StubServer = StubServer.start(PORT, File(StubServer.DEFAULT_DATA))

    /** Runs the main looper until [done] holds, or fails after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in ${timeoutMs}ms")
            Thread.sleep(20)
        }
    }

    /** Runs the main looper for [ms], for screens that have nothing to wait for. */
    fun settle(ms: Long = 500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
