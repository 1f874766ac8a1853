package com.pelbetra.base.views.post_views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.pelbetra.base.R
import com.pelbetra.base.models.User

/**
 * The "LIVE" mark of a live post: a rounded pill holding the user's round icon and [text],
 * followed by the user's name. The pill's colour is its background (`binding.pill`), which
 * stays clipped to the rounded shape whatever colour is set.
 */
class LivePillView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** The views of the pill, found once after inflation. */
    class Views internal constructor(root: View) {
        val pill: FrameLayout = root.findViewById(R.id.view_live_pill_pill)
        val icon: AppCompatImageView = root.findViewById(R.id.view_live_pill_icon)
        val text: TextView = root.findViewById(R.id.view_live_pill_text)
        val name: TextView = root.findViewById(R.id.view_live_pill_name)
    }

    val binding: Views

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_live_pill, this, true)
        binding = Views(this)
        binding.pill.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, view.height / 2f)
            }
        }
        binding.pill.clipToOutline = true
    }

    /** The word in the pill, e.g. "LIVE". */
    var text: String? = null
        set(value) {
            field = value
            binding.text.text = value
        }

    /** The user who is live: icon in the pill, name after it. */
    var user: User? = null
        set(value) {
            field = value
            binding.name.text = value?.name
            val iconUrl = value?.squareIcon
            if (iconUrl.isNullOrEmpty()) {
                Glide.with(binding.icon).clear(binding.icon)
                binding.icon.visibility = View.GONE
            } else {
                binding.icon.visibility = View.VISIBLE
                Glide.with(binding.icon)
                    .load(iconUrl)
                    .circleCrop()
                    .into(binding.icon)
            }
        }
}
