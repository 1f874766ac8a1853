package com.pelbetra.base.views.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelbetra.base.R
import com.pelbetra.base.utils.AndroidUtils

/** A thin horizontal line between the blocks of a settings screen. */
class SettingsDividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** Sets the space above and below the line, in dp. */
    fun setUp(topDp: Int, bottomDp: Int) {
        itemView.setPadding(
            itemView.paddingLeft,
            AndroidUtils.dpToPx(topDp),
            itemView.paddingRight,
            AndroidUtils.dpToPx(bottomDp)
        )
    }

    companion object {
        /** Inflated with [parent]'s layout parameters but not attached to it. */
        fun inflate(parent: ViewGroup) = SettingsDividerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_holder_settings_divider, parent, false)
        )
    }
}
