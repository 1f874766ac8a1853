/*
 * Renders unarchived two-member chats as one-to-one conversation rows. onBindViewHolder picks the
 * member who is not the current user. It shows that member's presence from PresenceClient, their
 * icon, a title, the last message's relative time, the unread count and the community accent
 * color. Clicks on the holder and on the item view both report the ChatUser to the listener.
 */
package com.pelbetra.base.adapters.delegates

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelbetra.base.models.ChatUser
import com.pelbetra.base.models.Community
import com.pelbetra.base.models.User
import com.pelbetra.base.utils.realtime.PresenceClient
import com.pelbetra.base.utils.toRelative
import com.pelbetra.base.views.ConversationSingleViewHolder

class ConversationSingleDelegate(
    private val context: Context,

    private val currentUser: User,
    private val community: Community,

    private val presence: PresenceClient,

    private val listener: AbstractConversationDelegate.Listener,
) : AbstractConversationDelegate(context) {

    /**
     * Requires exactly two users and an isArchived of exactly false. A null user list fails the
     * size check.
     */
    override fun isDelegateForItem(item: ChatUser, position: Int, items: List<ChatUser>) =
        item.isArchived == false && item.chat.users?.size == 2

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ConversationSingleViewHolder.inflate(parent)
    }

    override fun onBindViewHolder(
        item: ChatUser,
        position: Int,
        holder: RecyclerView.ViewHolder,
    ) {
        // The partner is the first user not equal to currentUser, which is the other member of a
        // two-person chat.
        val user = (item.chat.users ?: emptyList())
            .first { it != currentUser }
            ?: return

        (holder as ConversationSingleViewHolder).apply {
            val accentColor = community.accentColor
            val onClick = View.OnClickListener { listener.onConversationSelected(item) }

            val namesDisplay = user.getNamedColorDisplay(accentColor)
            val relativeTimestamp = item.chat.lastMessageAt?.toRelative() ?: ""

            // Presence is read only at bind time, so the indicator changes only when the row is
            // bound again.
            setPresent(presence.isPresent(user.id))
            setIcon(user.squareIcon)
            // An unset or empty chat name falls back to the other user's name
            setTitle(item.chat.name?.takeIf { it.isNotEmpty() } ?: namesDisplay)
            setSubtitle(relativeTimestamp)
            setCount(item.unreadCount)
            setColor(accentColor)
            setClick(onClick)

            itemView.setOnClickListener(onClick)
        }
    }

}
