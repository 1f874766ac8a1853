package com.pelbetra.base.utils

import com.pelbetra.base.R

/**
 * The two window animations of one activity change, as `overridePendingTransition(enterAnim,
 * exitAnim)` takes them (anim resource ids): [enterAnim] for the activity coming to the front,
 * [exitAnim] for the one leaving it. 0 means no animation.
 */
data class ActivityTransition(val enterAnim: Int, val exitAnim: Int)

/**
 * The transitions that ActivityTransitioner screens return from onTransitionIn/onTransitionOut.
 * The slides are appcompat's bottom slides (the framework's android.R.anim has none).
 */
object ActivityTransitions {

    /**
     * The screen slides up from the bottom over the one that opened it, which stays.
     */
    fun slideUpEnter() = ActivityTransition(R.anim.abc_slide_in_bottom, 0)

    /**
     * The screen slides down out of view, uncovering the one below, which stays.
     */
    fun slideDownExit() = ActivityTransition(0, R.anim.abc_slide_out_bottom)
}
