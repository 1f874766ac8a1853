package com.pelbetra.base.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.pelbetra.base.R

/**
 * A row of the conversation list for a chat with one other user: that user's round icon with a
 * presence dot, the chat title, the time of the last message and the unread count.
 */
class ConversationSingleViewHolder(itemView: View) : ConversationViewHolder(
    itemView,
    R.id.view_holder_conversation_single_title,
    R.id.view_holder_conversation_single_subtitle,
    R.id.view_holder_conversation_single_count
) {

    private val icon: AppCompatImageView = itemView.findViewById(R.id.view_holder_conversation_single_icon)
    private val presence: View = itemView.findViewById(R.id.view_holder_conversation_single_presence)
    private val content: View = itemView.findViewById(R.id.view_holder_conversation_single_content)

    fun setIcon(url: String?) {
        Glide.with(icon)
            .load(url)
            .circleCrop()
            .into(icon)
    }

    fun setPresent(present: Boolean) {
        presence.background = createPresenceDrawable(present)
    }

    /** The icon and the text open the conversation. */
    fun setClick(listener: View.OnClickListener?) {
        icon.setOnClickListener(listener)
        content.setOnClickListener(listener)
    }

    companion object {
        fun inflate(parent: ViewGroup) = ConversationSingleViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_holder_conversation_single, parent, false)
        )
    }
}
