package com.pelbetra.base.adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.pelbetra.base.adapters.delegates.AbstractGroupChatDelegate
import com.pelbetra.base.adapters.delegates.AdapterDelegate
import com.pelbetra.base.adapters.delegates.ChatSentDelegate
import com.pelbetra.base.adapters.delegates.GroupChatNameChangeDelegate
import com.pelbetra.base.adapters.delegates.GroupChatReceivedDelegate
import com.pelbetra.base.models.ChatMessage
import com.pelbetra.base.models.User
import com.pelbetra.base.utils.realtime.PresenceClient

/**
 * The messages of a chat, in display order (top to bottom), as seen by [user] (the signed-in
 * user): others' messages (GroupChatReceivedDelegate), [user]'s own (ChatSentDelegate) and name
 * changes (GroupChatNameChangeDelegate).
 *
 * A message that starts a run of messages by one sender is a title row (icon and name); a title
 * row below another row is offset (a gap above it). Each delegate serves one of those variants, so
 * the adapter holds one received and one sent delegate per variant and gives each message to the
 * first delegate of its variant that takes it ([AdapterDelegate.isDelegateForItem]); the view
 * type of a row is the index of its delegate. A message that no delegate takes gets an empty row.
 */
open class GroupChatAdapter(
    context: Context,
    user: User,
    presence: PresenceClient,
    listener: AbstractGroupChatDelegate.OnChatInteraction,
    options: Options,
    /**
     * Delegates asked before the chat ones, whatever the variant (e.g. LiveChatAdapter's
     * introduction rows).
     */
    leadingDelegates: List<AdapterDelegate<ChatMessage>> = emptyList(),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * [accentColor] colours the senders' names; [flags] are the options of the long-press row
     * (FLAG_* bits); [receivedBgColor], when set, is the background of others' messages.
     */
    data class Options(
        val accentColor: Int,
        val flags: Int = FLAGS_ALL,
        val receivedBgColor: Int? = null,
    )

    private data class Variant(val title: Boolean, val offset: Boolean)

    private val delegates = mutableListOf<AdapterDelegate<ChatMessage>>()

    /**
     * The variant each delegate serves, by delegate index; null serves every variant.
     */
    private val variants = mutableListOf<Variant?>()

    private val items = mutableListOf<ChatMessage>()

    init {
        leadingDelegates.forEach { add(it, null) }
        for (variant in listOf(Variant(true, true), Variant(true, false), Variant(false, false))) {
            add(GroupChatReceivedDelegate(context, user, presence, listener, options, variant.title, variant.offset), variant)
            add(ChatSentDelegate(context, user, presence, listener, options, variant.title, variant.offset), variant)
        }
        add(GroupChatNameChangeDelegate(context), null)
    }

    private fun add(delegate: AdapterDelegate<ChatMessage>, variant: Variant?) {
        delegates.add(delegate)
        variants.add(variant)
    }

    /**
     * The messages shown, top to bottom.
     */
    val messages: List<ChatMessage>
        get() = items

    /**
     * Shows [messages] in place of the current ones.
     */
    fun setMessages(messages: List<ChatMessage>) {
        items.clear()
        items.addAll(messages)
        notifyDataSetChanged()
    }

    /**
     * Adds [message] at the bottom.
     */
    fun addMessage(message: ChatMessage) {
        items.add(message)
        notifyItemInserted(items.size - 1)
    }

    /**
     * Releases the delegates; call when the list goes away.
     */
    fun onDestroy() {
        delegates.forEach { it.onDestroy() }
    }

    private fun variantAt(position: Int): Variant {
        val item = items[position]
        val previous = items.getOrNull(position - 1)
        val title = previous == null || !previous.isUserMessageType || previous.user != item.user
        return Variant(title, title && position > 0)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val variant = variantAt(position)
        return delegates.indices.firstOrNull { index ->
            (variants[index] == null || variants[index] == variant) &&
                delegates[index].isDelegateForItem(item, position, items)
        } ?: NO_DELEGATE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == NO_DELEGATE) {
            return EmptyViewHolder(Space(parent.context))
        }
        return delegates[viewType].onCreateViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        if (viewType == NO_DELEGATE) return
        delegates[viewType].onBindViewHolder(items[position], position, holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewType = holder.itemViewType
        if (viewType != NO_DELEGATE) {
            delegates[viewType].onViewRecycled(holder)
        }
        super.onViewRecycled(holder)
    }

    private class EmptyViewHolder(view: Space) : RecyclerView.ViewHolder(view)

    companion object {
        /** Long-press option: reply to the message. */
        const val FLAG_REPLY = 1

        /** Long-press option: report the message. */
        const val FLAG_REPORT = 2

        /** Long-press option: copy the message's text. */
        const val FLAG_COPY_TEXT = 4

        const val FLAGS_ALL = FLAG_REPLY or FLAG_REPORT or FLAG_COPY_TEXT

        private const val NO_DELEGATE = -1
    }
}
