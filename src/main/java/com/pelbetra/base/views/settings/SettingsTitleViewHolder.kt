package com.pelbetra.base.views.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.pelbetra.base.R

/**
 * The title block at the top of a settings screen: a button (e.g. close) above a large title and
 * a subtitle. The button is hidden until an icon is set.
 */
class SettingsTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val button: ImageButton = itemView.findViewById(R.id.view_holder_settings_title_button)
    private val title: TextView = itemView.findViewById(R.id.view_holder_settings_title_title)
    private val subtitle: TextView = itemView.findViewById(R.id.view_holder_settings_title_subtitle)

    fun setButtonIcon(@DrawableRes drawableRes: Int) {
        button.setImageResource(drawableRes)
        button.visibility = View.VISIBLE
    }

    fun setButtonCallback(callback: () -> Unit) {
        button.setOnClickListener { callback() }
    }

    fun setTitle(title: String?) {
        this.title.text = title
    }

    /** An empty subtitle takes no space. */
    fun setSubtitle(subtitle: String?) {
        this.subtitle.text = subtitle
        this.subtitle.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        /** Inflated with [parent]'s layout parameters but not attached to it. */
        fun inflate(parent: ViewGroup) = SettingsTitleViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_holder_settings_title, parent, false)
        )
    }
}
