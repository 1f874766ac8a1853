package com.pelbetra.base.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelbetra.base.R

/**
 * A row of the conversation list for a group chat: the icons of two members overlapping, the chat
 * title (its name or the members' names), the time of the last message and the unread count.
 */
class ConversationGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val firstIcon: AppCompatImageView = itemView.findViewById(R.id.view_holder_conversation_group_first_icon)
    private val secondIcon: AppCompatImageView = itemView.findViewById(R.id.view_holder_conversation_group_second_icon)
    private val icons: View = itemView.findViewById(R.id.view_holder_conversation_group_icons)
    private val title: TextView = itemView.findViewById(R.id.view_holder_conversation_group_title)
    private val subtitle: TextView = itemView.findViewById(R.id.view_holder_conversation_group_subtitle)
    private val count: TextView = itemView.findViewById(R.id.view_holder_conversation_group_count)
    private val content: View = itemView.findViewById(R.id.view_holder_conversation_group_content)

    fun setFirstIcon(url: String?) {
        loadIcon(firstIcon, url)
    }

    fun setSecondIcon(url: String?) {
        loadIcon(secondIcon, url)
    }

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

    /** The icons and the text open the conversation. */
    fun setClick(listener: View.OnClickListener?) {
        icons.setOnClickListener(listener)
        content.setOnClickListener(listener)
    }

    private fun loadIcon(view: AppCompatImageView, url: String?) {
        Glide.with(view)
            .load(url)
            .circleCrop()
            .into(view)
    }

    companion object {
        @JvmStatic
        fun inflate(parent: ViewGroup) = ConversationGroupViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_holder_conversation_group, parent, false)
        )
    }
}
