package com.pelbetra.base.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.pelbetra.base.R

/**
 * A row of the conversation list for a group chat: the icons of two members overlapping, the chat
 * title (its name or the members' names), the time of the last message and the unread count.
 */
class ConversationGroupViewHolder(itemView: View) : ConversationViewHolder(
    itemView,
    R.id.view_holder_conversation_group_title,
    R.id.view_holder_conversation_group_subtitle,
    R.id.view_holder_conversation_group_count
) {

    private val firstIcon: AppCompatImageView = itemView.findViewById(R.id.view_holder_conversation_group_first_icon)
    private val secondIcon: AppCompatImageView = itemView.findViewById(R.id.view_holder_conversation_group_second_icon)
    private val icons: View = itemView.findViewById(R.id.view_holder_conversation_group_icons)
    private val content: View = itemView.findViewById(R.id.view_holder_conversation_group_content)

    fun setFirstIcon(url: String?) {
        loadIcon(firstIcon, url)
    }

    fun setSecondIcon(url: String?) {
        loadIcon(secondIcon, url)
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
        fun inflate(parent: ViewGroup) = ConversationGroupViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_holder_conversation_group, parent, false)
        )
    }
}
