package com.pelbetra.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.pelbetra.base.R

/**
 * A row with a round icon, a title and a subtitle under it, e.g. a chat member with its name and
 * following status.
 */
class CircleDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val icon: AppCompatImageView
    private val title: TextView
    private val subtitle: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_circle_detail, this, true)
        icon = findViewById(R.id.view_circle_detail_icon)
        title = findViewById(R.id.view_circle_detail_title)
        subtitle = findViewById(R.id.view_circle_detail_subtitle)
    }

    /** Loads the image at [url] cropped to a circle; a null or empty url clears it. */
    fun setIcon(url: String?) {
        if (url.isNullOrEmpty()) {
            Glide.with(icon).clear(icon)
            icon.setImageDrawable(null)
        } else {
            Glide.with(icon)
                .load(url)
                .circleCrop()
                .into(icon)
        }
    }

    /** Takes a CharSequence so styled (coloured) names keep their spans. */
    fun setTitle(title: CharSequence?) {
        this.title.text = title
    }

    fun setSubtitle(subtitle: String?) {
        this.subtitle.text = subtitle
    }
}
