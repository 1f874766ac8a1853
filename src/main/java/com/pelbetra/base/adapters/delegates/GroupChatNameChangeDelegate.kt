/*
 * Shows a system row in a group chat when a message has the name-change type. The row is a
 * ChatSystemViewHolder whose text is formatted from the delegate_group_chat_name_change string
 * with the sender's display name and the message body.
 */
package com.pelbetra.base.adapters.delegates

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelbetra.base.R
import com.pelbetra.base.models.ChatMessage
import com.pelbetra.base.views.chat_views.ChatSystemViewHolder

class GroupChatNameChangeDelegate(
    private val context: Context,
) : AbstractGroupChatDelegate(context) {
    override fun isDelegateForItem(
        item: ChatMessage,
        pos: Int,
        items: List<ChatMessage>,
    ): Boolean {
        return ChatMessage.TYPE_NAME_CHANGE == item.type
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ChatSystemViewHolder.inflate(parent)
    }

    override fun onBindViewHolder(
        item: ChatMessage,
        pos: Int,
        vh: RecyclerView.ViewHolder,
    ) {
        (vh as ChatSystemViewHolder).apply {
            // The sender's display name and the message body fill the string's two format
            // arguments, in that order.
            val text = context.getString(
                R.string.delegate_group_chat_name_change,
                item.user.usernameDisplay,
                item.body
            )
            setText(text)
        }
    }

}
