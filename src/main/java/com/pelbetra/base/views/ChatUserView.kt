package com.pelbetra.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.pelbetra.base.models.User
import com.pelbetra.base.utils.AndroidUtils
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView

/**
 * A user's round icon with the presence dot at its bottom end corner (green when the user is
 * present, grey when not; the same dot as the chat rows). Built in code; it fills the size its
 * layout gives it.
 */
class ChatUserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val icon = AppCompatRoundedImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    }

    private val presence = View(context).apply {
        val size = AndroidUtils.dpToPx(PRESENCE_SIZE_DP)
        layoutParams = FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.END)
        // Hidden until the first setUp says whether the user is present.
        visibility = View.GONE
    }

    init {
        addView(icon)
        addView(presence)
    }

    fun setUp(user: User, present: Boolean) {
        Glide.with(this)
            .load(user.squareIcon)
            .into(icon)
        presence.background = createPresenceDrawable(present)
        presence.visibility = View.VISIBLE
    }

    companion object {
        private const val PRESENCE_SIZE_DP = 12
    }
}
