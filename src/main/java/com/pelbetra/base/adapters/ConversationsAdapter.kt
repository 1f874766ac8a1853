package com.pelbetra.base.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelbetra.base.adapters.delegates.AdapterDelegate
import com.pelbetra.base.models.ChatUser

/**
 * The signed-in user's direct message chats, one row per [ChatUser], drawn by the first of
 * [delegates] that takes the item (ConversationSingleDelegate for two members,
 * ConversationGroupDelegate for more). The view type of a row is the index of its delegate.
 * Chats that no delegate takes (archived ones, chats without other members) are left out of the
 * list rather than shown as empty rows.
 */
class ConversationsAdapter(
    private val delegates: List<AdapterDelegate<ChatUser>>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<ChatUser>()

    /**
     * The chats shown, top to bottom.
     */
    val chatUsers: List<ChatUser>
        get() = items

    /**
     * Shows the chats of [chatUsers] that a delegate takes, in their order, in place of the
     * current ones.
     */
    fun setChatUsers(chatUsers: List<ChatUser>) {
        items.clear()
        items.addAll(chatUsers.filterIndexed { index, item -> delegateIndex(item, index, chatUsers) != null })
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // Every item in the list was taken by a delegate when it was added.
        return delegateIndex(items[position], position, items) ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegates[viewType].onCreateViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegates[holder.itemViewType].onBindViewHolder(items[position], position, holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        delegates.getOrNull(holder.itemViewType)?.onViewRecycled(holder)
        super.onViewRecycled(holder)
    }

    /**
     * Releases the delegates; call when the list goes away.
     */
    fun onDestroy() {
        delegates.forEach { it.onDestroy() }
    }

    private fun delegateIndex(item: ChatUser, position: Int, list: List<ChatUser>): Int? {
        return delegates.indices.firstOrNull { delegates[it].isDelegateForItem(item, position, list) }
    }
}
