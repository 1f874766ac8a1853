package com.pelbetra.base.activities

import com.pelbetra.base.utils.ActivityTransition

/**
 * An activity with its own window animations. HoneycommbActivity plays [onTransitionIn] when the
 * activity is first created and [onTransitionOut] when it finishes.
 */
interface ActivityTransitioner {

    fun onTransitionIn(): ActivityTransition

    fun onTransitionOut(): ActivityTransition
}
