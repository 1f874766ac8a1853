/*
 * Renders unarchived chats with more than two members as group conversation rows in a RecyclerView
 * list of ChatUser items. isDelegateForItem claims the row, onCreateViewHolder inflates a
 * ConversationGroupViewHolder, and onBindViewHolder fills it with two other members' icons, a
 * title, the last message's relative time, the unread count and the community accent color. One
 * click listener goes to both the holder's setClick and the item view, and it reports the selected
 * ChatUser to the listener.
 */
package com.pelbetra.base.adapters.delegates

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelbetra.base.R
import com.pelbetra.base.models.ChatUser
import com.pelbetra.base.models.Community
import com.pelbetra.base.models.User
import com.pelbetra.base.utils.toRelative
import com.pelbetra.base.views.ConversationGroupViewHolder

class ConversationGroupDelegate(
    private val context: Context,

    private val currentUser: User,
    private val community: Community,
    private val listener: AbstractConversationDelegate.Listener,
) : AbstractConversationDelegate(context) {

    /**
     * Only rows whose isArchived is exactly false and whose chat has three or more users match. A
     * missing user list counts as zero, so such a chat never matches here.
     */
    override fun isDelegateForItem(item: ChatUser, position: Int, items: List<ChatUser>) =
        item.isArchived == false && (item.chat.users?.size ?: 0) > 2

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ConversationGroupViewHolder.inflate(parent)
    }

    override fun onBindViewHolder(
        item: ChatUser,
        position: Int,
        holder: RecyclerView.ViewHolder,
    ) {
        // A chat without a user list is skipped, so the holder keeps whatever it showed before.
        val itemUsers = item.chat.users ?: return
        // The indexed reads of users[0] and users[1] below need at least two entries left after
        // the current user is removed. The three-member check in isDelegateForItem is what
        // supplies them.
        val users = itemUsers.filter{ it != currentUser }
        (holder as ConversationGroupViewHolder).apply {
            val accentColor = community.accentColor
            val onClick = View.OnClickListener { listener.onConversationSelected(item) }

            val namesDisplay = namesDisplay(users, accentColor)
            // A chat with no last-message time gets an empty subtitle.
            val relativeTimestamp = item.chat.lastMessageAt?.toRelative() ?: ""

            setFirstIcon(users[0].squareIcon)
            setSecondIcon(users[1].squareIcon)
            // An unset or empty chat name falls back to the member names
            setTitle(item.chat.name?.takeIf { it.isNotEmpty() } ?: namesDisplay)
            setSubtitle(relativeTimestamp)
            setCount(item.unreadCount)
            setColor(accentColor)
            setClick(onClick)

            itemView.setOnClickListener(onClick)
        }
    }

    /**
     * Builds the fallback title from the first two other members' names, both in the accent color
     * and separated by the comma string. When more members remain, the comma_with_plus string and
     * the count of the rest follow, so five other members give the two names and then 3.
     */
    private fun namesDisplay(
        users: List<User>,
        color: Int,
    ): Spanned {
        val builder = SpannableStringBuilder()
        builder.append(users[0].getNamedColorDisplay(color))
        builder.append(context.getString(R.string.comma))
        builder.append(users[1].getNamedColorDisplay(color))
        if (users.size > 2) {
            builder.append(context.getString(R.string.comma_with_plus))
            builder.append("${users.size - 2}")
        }
        // Returns an immutable copy of the builder's text and spans.
        return SpannedString.valueOf(builder)
    }

}
