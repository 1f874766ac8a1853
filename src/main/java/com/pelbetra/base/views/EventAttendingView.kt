package com.pelbetra.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.pelbetra.base.databinding.ViewEventAttendingBinding
import com.pelbetra.base.models.Event
import com.pelbetra.base.models.User
import com.pelbetra.base.utils.AndroidUtils
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView

/**
 * Who is coming to an event: the round icons of attending_users_preview, overlapping left to
 * right, and the attendee counts (Event.getAttendeesDescription). EventActivity opens the
 * attendees sheet when it is tapped; the icons take no taps of their own, so a tap on them reaches
 * this view.
 */
class EventAttendingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    val binding: ViewEventAttendingBinding by lazy {
        ViewEventAttendingBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setUpView(event: Event) {
        binding.viewEventAttendingAttendeeCounts.text = event.getAttendeesDescription(context)
        setUpUserIcons(event.attendingUsersPreview.orEmpty())
    }

    /**
     * Rebuilt on every call. At most [MAX_ICONS] icons; none hides the row.
     */
    private fun setUpUserIcons(users: List<User>) {
        val container = binding.viewEventAttendingUserIconsContainer
        container.removeAllViews()

        val shown = users.take(MAX_ICONS)
        container.visibility = if (shown.isEmpty()) View.GONE else View.VISIBLE

        val size = AndroidUtils.dpToPx(ICON_SIZE_DP)
        val step = AndroidUtils.dpToPx(ICON_STEP_DP)
        shown.forEachIndexed { index, user ->
            val icon = AppCompatRoundedImageView(context)
            icon.scaleType = ImageView.ScaleType.CENTER_CROP
            // Each icon starts ICON_STEP_DP after the previous one, so they overlap; later icons
            // are drawn on top.
            val params = RelativeLayout.LayoutParams(size, size)
            params.marginStart = index * step
            params.leftMargin = index * step
            icon.layoutParams = params
            container.addView(icon)

            Glide.with(this)
                .load(user.squareIcon)
                .into(icon)
        }
    }

    companion object {
        private const val MAX_ICONS = 5
        private const val ICON_SIZE_DP = 32
        private const val ICON_STEP_DP = 22
    }
}
