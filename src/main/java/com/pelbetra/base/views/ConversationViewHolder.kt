package com.pelbetra.base.views

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * What both rows of the conversation list show: the chat title, the time of the last message and
 * the unread count in the community's accent colour.
 */
abstract class ConversationViewHolder(
    itemView: View, titleId: Int, subtitleId: Int, countId: Int
) : RecyclerView.ViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(titleId)
    private val subtitle: TextView = itemView.findViewById(subtitleId)
    private val count: TextView = itemView.findViewById(countId)

    fun setTitle(title: CharSequence?) {
        this.title.text = title
    }

    fun setSubtitle(subtitle: String?) {
        this.subtitle.text = subtitle
    }

    fun setCount(count: Int) {
        showUnreadCount(this.count, title, count)
    }

    /** The community's accent colour, used for the unread count. */
    fun setColor(color: Int) {
        count.background = unreadBadgeBackground(color)
    }
}
