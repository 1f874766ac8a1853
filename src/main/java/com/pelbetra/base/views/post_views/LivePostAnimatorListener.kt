package com.pelbetra.base.views.post_views

import android.animation.Animator
import android.view.View
import com.pelbetra.base.views.PostCardView

/**
 * Drives the views around [LivePostContainer.animator], which fades the lock out and then the
 * menu in on a paid post the user can open: the menu is made visible (transparent) when the
 * animation starts, and the lock is hidden once it has faded. After a cancelled run, or when the
 * container now shows a post that stays locked (a recycled view), both are left fully opaque and
 * the visibilities are those the container drew.
 */
class LivePostAnimatorListener(private val container: LivePostContainer) : Animator.AnimatorListener {

    private var cancelled = false

    override fun onAnimationStart(animation: Animator) {
        cancelled = false
        with(container.binding) {
            containerPostLiveLock.alpha = 1f
            containerPostLiveLock.visibility = View.VISIBLE
            containerPostLiveMenu.alpha = 0f
            containerPostLiveMenu.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        with(container.binding) {
            if (!cancelled && showsUnlockedPost()) {
                containerPostLiveLock.visibility = View.GONE
            }
            // Opaque again, so the lock and the menu show normally when the view is drawn again.
            containerPostLiveLock.alpha = 1f
            containerPostLiveMenu.alpha = 1f
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationRepeat(animation: Animator) = Unit

    /** The rule LivePostContainer animates on: a paid post the user has access to. */
    private fun showsUnlockedPost(): Boolean {
        val post = container.post ?: return false
        val listener = container.listener ?: return false
        return post.paid && listener.canAccess(PostCardView.PERMISSION_ACCESS_PAID, post.hrn, post)
    }
}
