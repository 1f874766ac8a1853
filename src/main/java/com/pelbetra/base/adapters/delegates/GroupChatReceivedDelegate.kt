/*
 * Binds messages from other users in a group chat into ChatReceivedViewHolder rows. The holder is
 * inflated with the adapter's accent color and the isTitle flag. Each bind then sets the message,
 * the sender's presence, whether the local user is mentioned and the offset flag, and it wires
 * options and interactions through the OnChatInteraction listener. onViewRecycled undoes the swipe
 * offset, the timestamp reveal and the open options panel, so a reused holder does not carry them
 * over.
 */
package com.pelbetra.base.adapters.delegates

import android.content.Context
import android.graphics.Color
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.pelbetra.base.adapters.GroupChatAdapter
import com.pelbetra.base.models.ChatMessage
import com.pelbetra.base.models.User
import com.pelbetra.base.utils.realtime.PresenceClient
import com.pelbetra.base.views.chat_views.ChatReceivedViewHolder

class GroupChatReceivedDelegate(
    private val context: Context,
    private val user: User,

    private val presence: PresenceClient,
    private val listener: AbstractGroupChatDelegate.OnChatInteraction,
    private val opts: GroupChatAdapter.Options,

    private val isTitle: Boolean,
    private val isOffset: Boolean,
) : AbstractGroupChatDelegate(context) {

    /**
     * Claims user-type messages whose sender differs from the local user.
     */
    override fun isDelegateForItem(item: ChatMessage, pos: Int, items: List<ChatMessage>) =
            item.isUserMessageType && item.user != user

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ChatReceivedViewHolder.inflate(parent, opts.accentColor, isTitle)
    }

    override fun onBindViewHolder(
        item: ChatMessage,
        pos: Int,
        vh: RecyclerView.ViewHolder,
    ) {
        (vh as ChatReceivedViewHolder).apply {
            // Because the long click toggles the panel, a second long click hides it again.
            // Returning false leaves the long click unconsumed.
            val showOptions = View.OnLongClickListener {
                options.isVisible = !options.isVisible
                options.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

                listener.showingOptionsFor(pos)
                false
            }

            chatMessage = item
            present = presence.isPresent(item.user.id)
            // True when the local user's id is among the message's mentioned ids.
            mentioned = item.mentionedUserIds.contains(user.id)
            offset = isOffset

            configureOptions(item, listener, pos, opts.flags)
            configureInteractions(item, listener, showOptions)
            // When a received background color is set, the reply, report and copy labels turn
            // black and the color becomes the bubble background. Without that color these values
            // are left untouched.
            opts.receivedBgColor?.let {
                options.binding.apply {
                    viewChatOptionsReply.setTextColor(Color.BLACK)
                    viewChatOptionsReport.setTextColor(Color.BLACK)
                    viewChatOptionsCopyText.setTextColor(Color.BLACK)
                }
                bgColor = it
            }
        }
    }

    /**
     * Translation, time alpha and options visibility change during interaction and would persist
     * on a reused view. This sets the container back to rest, hides the time and closes the
     * options.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as ChatReceivedViewHolder).apply {
            container.translationX = 0f
            time.alpha = 0f
            options.isVisible = false
        }
    }

}
