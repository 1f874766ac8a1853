package com.pelbetra.base.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The base of every screen. An activity that is also an [ActivityTransitioner] plays its own
 * window animations: [ActivityTransitioner.onTransitionIn] when it is first created (not when it
 * is recreated) and [ActivityTransitioner.onTransitionOut] when it finishes.
 */
open class HoneycommbActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            (this as? ActivityTransitioner)?.onTransitionIn()?.let {
                overridePendingTransition(it.enterAnim, it.exitAnim)
            }
        }
    }

    override fun finish() {
        super.finish()

        // overridePendingTransition applies to the transition started by the finish just above.
        (this as? ActivityTransitioner)?.onTransitionOut()?.let {
            overridePendingTransition(it.enterAnim, it.exitAnim)
        }
    }
}
