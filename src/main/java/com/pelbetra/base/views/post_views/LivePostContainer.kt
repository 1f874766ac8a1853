/*
 * Renders a card for a live post from three inputs: post, community and listener. Assigning any of
 * them redraws the whole card. redraw runs image, header, footer, click wiring and animation in
 * that order. Each step returns early unless the inputs it needs are set, so the card fills in as
 * the properties arrive. The listener's canAccess answer for PERMISSION_ACCESS_PAID picks the lock
 * or unlock icon, whether taps open the content or the paywall, and whether the fade animation
 * runs. The binding, animator and PrettyTime are each created lazily once per view and reused on
 * every redraw.
 */
package com.pelbetra.base.views.post_views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelbetra.base.R
import com.pelbetra.base.databinding.ContainerPostLiveBinding
import com.pelbetra.base.models.Community
import com.pelbetra.base.models.Post
import com.pelbetra.base.utils.AndroidUtils
import com.pelbetra.base.utils.ColorUtils
import com.pelbetra.base.utils.toRelative
import com.pelbetra.base.views.PostCardView

import org.ocpsoft.prettytime.PrettyTime

class LivePostContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    //Widget engine
    val binding: ContainerPostLiveBinding by lazy(ContainerBindingInitializer(context, this))
    /**
     * The lock fades to alpha 0, then the menu fades to alpha 1. The set's duration applies to
     * each child, so the sequence ends about 1500 + 150 + 150 = 1800 ms after start.
     */
    val animator: AnimatorSet by lazy {
        val animationLowerAlpha = ObjectAnimator.ofFloat(binding.containerPostLiveLock, "alpha", 0f)
        val animationFadeInAlpha = ObjectAnimator.ofFloat(binding.containerPostLiveMenu, "alpha", 1f)

        AnimatorSet().apply {
            addListener(LivePostAnimatorListener(this@LivePostContainer))
            playSequentially(animationLowerAlpha, animationFadeInAlpha)
            startDelay = 1500
            duration = 150
        }
    }
    val prettyTime: PrettyTime by lazy(PrettyTimeInitializer)

    //Engine
    var post: Post? = null
        set(value) {
            field = value
            // Setting all three properties redraws three times, and the earlier redraws may skip
            // steps whose inputs are still null.
            redraw()
        }

    var community: Community? = null
        set(value) {
            field = value
            redraw()
        }

    var listener: PostCardView.OnInteractionListener? = null
        set(value) {
            field = value
            redraw()
        }

    //Business logic
    fun redraw() {
        //Images
        drawImage()

        //Headers
        drawHeader()

        //Footers
        drawFooter()

        //Interactions
        linkInteractions()

        //Animations
        linkAnimations()
    }

    private fun drawImage() {
        val post = post ?: return
        val community = community ?: return

        // With no low-resolution URL, the darkened community accent colour shows in place of an
        // image.
        if (post.media.lowResolution.isNullOrEmpty()) {
            with(binding.containerPostLiveImg) {
                // A reused card drops the image of the post it showed before.
                Glide.with(context).clear(this)
                setBackgroundColor(ColorUtils.darkenColor(community.accentColor))
            }
        } else {
            // The placeholder is the first attachment's preview, or null when the post has no
            // attachment.
            Glide.with(context)
                .load(post.media.lowResolution)
                .apply(RequestOptions.placeholderOf(post.firstAttachment?.getPreview(context)))
                .into(binding.containerPostLiveImg)
        }

        // A value without two numbers, such as "", "800" or "800xabc", takes the fallback below.
        post.mediaDimensions?.split("x")?.mapNotNull { it.toFloatOrNull() }?.takeIf { it.size > 1 }?.let {
            val width = it.first()
            // it[1] / width times width gives back the second number, so "800x1200" yields a
            // height of 1200 in raw units.
            val height = (width * (it[1] / width)).toInt()

            // This clamps the height between MIN_HEIGHT_DP and MAX_HEIGHT_DP in pixels. At density
            // 2 the range is 450 to 1040 px, so a raw height of 1200 becomes 1040 and a height of
            // 300 becomes 450.
            val justified = Math.max(
                    Math.min(height, AndroidUtils.dpToPx(MAX_HEIGHT_DP)),
                    AndroidUtils.dpToPx(MIN_HEIGHT_DP)
            )

            binding.root.layoutParams.height = justified
            // This flags the root so the next layout pass measures it with the new height.
            binding.root.forceLayout()
        } ?: run {
            // Missing or malformed dimensions give the minimum height.
            binding.root.layoutParams.height = AndroidUtils.dpToPx(MIN_HEIGHT_DP)
            binding.root.forceLayout()
        }
    }

    private fun drawHeader() {
        val post = post ?: return
        val community = community ?: return

        with (binding.containerPostLivePill) {
            binding.pill.setBackgroundColor(Color.parseColor("#D0021B"))
            text = context.getString(R.string.container_post_live_live)
            user = post.user
        }

        binding.containerPostLiveTitle.text = post.title
        // An empty group map uses the two-argument title. Otherwise group["name"] is passed as the
        // third argument, which is null if that key is absent.
        binding.containerPostLiveSubtitle.text = if (post.group.isEmpty()) {
            context.getString(R.string.container_post_live_title, post.user.name, post.publishedAt.toRelative(prettyTime))
        } else {
            context.getString(R.string.container_post_live_title_with_group, post.user.name, post.publishedAt.toRelative(prettyTime), post.group["name"])
        }

        with(binding.containerPostLiveFeatured) {
            setPost(post)
            setCommunity(community)
        }

        if (post.sponsored) {
            with(binding.containerPostLiveSponsored) {
                visibility = View.VISIBLE
                // A sponsored post without a logo URL falls back to the bundled sponsored icon.
                if (post.sponsorLogo.standardResolution.isNullOrEmpty()) {
                    Glide.with(this)
                        .load(R.mipmap.ic_sponsored)
                        .into(this)
                } else {
                    Glide.with(this)
                        .load(post.sponsorLogo.standardResolution)
                        .into(this)
                }
            }
        } else {
            binding.containerPostLiveSponsored.visibility = View.GONE
        }
    }

    private fun drawFooter() {
        val post = post ?: return
        // Without a listener, the menu and lock keep whatever visibility they had before.
        val listener = listener ?: return

        // A free post shows the menu. Any other post shows the lock, drawn unlocked when the
        // listener grants paid access.
        if (post.isFree()) {
            //Reveal the menu
            binding.containerPostLiveMenu.visibility = View.VISIBLE

            //Hide the lock
            binding.containerPostLiveLock.visibility = View.GONE
        } else {
            //Hide the menu
            binding.containerPostLiveMenu.visibility = View.GONE

            //Reveal the lock
            binding.containerPostLiveLock.visibility = View.VISIBLE

            //Set the lock drawable
            with (binding.containerPostLiveLock) {
                if (listener.canAccess(PostCardView.PERMISSION_ACCESS_PAID, post.hrn, post)) {
                    Glide.with(this)
                        .load(R.drawable.ic_unlock_filled_white)
                        .into(this)
                } else {
                    Glide.with(this)
                        .load(R.drawable.ic_lock_filled_white)
                        .into(this)
                }
            }
        }
    }

    private fun linkInteractions() {
        val post = post ?: return
        val listener = listener ?: return

        // The same access check routes both the card tap and the action button, either to the
        // content and menu or to the paywall in both cases.
        if (listener.canAccess(PostCardView.PERMISSION_ACCESS_PAID, post.hrn, post)) {
            binding.root.setOnClickListener {
                listener.onContentClicked(post, it)
            }

            binding.containerPostLiveAction.setOnClickListener {
                listener.onMenuClicked(post)
            }
        } else {
            binding.root.setOnClickListener {
                listener.showPaywall(post)
            }

            binding.containerPostLiveAction.setOnClickListener {
                listener.showPaywall(post)
            }
        }
    }

    private fun linkAnimations() {
        val post = post ?: return
        val listener = listener ?: return

        //If we have an entitlement
        if (post.paid && listener.canAccess(PostCardView.PERMISSION_ACCESS_PAID, post.hrn, post)) {
            //Lower alpha, animate fade
            animator.cancel()
            // Cancelling first makes each redraw restart the 1500 ms delay from zero, rather than
            // leaving a run already under way.
            animator.start()
        }
    }

    companion object {
        /**
         * Both bounds are in dp and are converted with dpToPx at the point of use.
         */
        const val MAX_HEIGHT_DP = 520
        const val MIN_HEIGHT_DP = 225
    }
}
