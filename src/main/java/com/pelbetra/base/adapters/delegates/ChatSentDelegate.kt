package com.pelbetra.base.adapters.delegates

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelbetra.base.adapters.GroupChatAdapter
import com.pelbetra.base.models.ChatMessage
import com.pelbetra.base.models.User
import com.pelbetra.base.utils.realtime.PresenceClient
import com.pelbetra.base.views.chat_views.ChatSentViewHolder

/**
 * The signed-in user's own messages ([user] is that user), the counterpart of
 * GroupChatReceivedDelegate. A sent row has no options row: when [opts] allow copying, a long
 * press on its text copies it.
 */
class ChatSentDelegate(
    private val context: Context,
    private val user: User,

    private val presence: PresenceClient,
    private val listener: AbstractGroupChatDelegate.OnChatInteraction,
    private val opts: GroupChatAdapter.Options,

    private val isTitle: Boolean,
    private val isOffset: Boolean,
) : AbstractGroupChatDelegate(context) {

    override fun isDelegateForItem(item: ChatMessage, pos: Int, items: List<ChatMessage>) =
        item.isUserMessageType && item.user == user

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ChatSentViewHolder.inflate(parent, isTitle)
    }

    override fun onBindViewHolder(
        item: ChatMessage,
        pos: Int,
        vh: RecyclerView.ViewHolder,
    ) {
        (vh as ChatSentViewHolder).apply {
            val copyText = if (opts.flags and GroupChatAdapter.FLAG_COPY_TEXT != 0) {
                View.OnLongClickListener { view ->
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    listener.onCopyText(item, pos)
                    true
                }
            } else {
                null
            }

            chatMessage = item
            present = presence.isPresent(item.user.id)
            offset = isOffset
            configureInteractions(item, listener, copyText)
        }
    }

    /**
     * Puts back a row that was moved sideways to reveal its time.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as ChatSentViewHolder).apply {
            container.translationX = 0f
            time.alpha = 0f
        }
    }
}
