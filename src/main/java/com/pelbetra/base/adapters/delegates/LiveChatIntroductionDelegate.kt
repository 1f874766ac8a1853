/*
 * Shows an introduction row in the live chat list for messages whose type is the literal
 * "introduction". onCreateViewHolder inflates a view binding and keeps it in the nested
 * ViewHolder. onBindViewHolder loads the sender's square icon with Glide and writes the
 * introduction text with their display name. It also makes a tap on the row call viewStateToggled
 * on the LiveChatAdapter listener.
 */
package com.pelbetra.base.adapters.delegates

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelbetra.base.R
import com.pelbetra.base.adapters.LiveChatAdapter
import com.pelbetra.base.databinding.DelegateLiveChatIntroductionBinding
import com.pelbetra.base.models.ChatMessage

class LiveChatIntroductionDelegate(
    val context: Context,

    val listener: LiveChatAdapter.Listener,
) : AdapterDelegate<ChatMessage>(context) {

    override fun isDelegateForItem(
        item: ChatMessage,
        position: Int,
        items: MutableList<ChatMessage>?,
    ) = "introduction" == item.type

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        // The layout is inflated with attachToParent false because RecyclerView attaches item
        // views itself.
        val binding = DelegateLiveChatIntroductionBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false,
        )

        return ViewHolder(binding.root, binding)
    }

    override fun onBindViewHolder(
        item: ChatMessage,
        position: Int,
        viewHolder: RecyclerView.ViewHolder?,
    ) {
        // A holder of any other type turns the bind into a no-op instead of a cast failure.
        val vh = viewHolder as? ViewHolder ?: return

        // Glide loads the icon asynchronously into imgIcon.
        Glide.with(context).load(item.user.squareIcon).into(vh.binding.imgIcon)

        vh.binding.txtIntro.text = context.getString(R.string.delegate_live_chat_introduction_intro, item.user.usernameDisplay)

        vh.binding.root.setOnClickListener {
            listener.viewStateToggled()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder?) {

    }

    override fun onDestroy() {

    }

    /**
     * Keeps the binding so that binds reach the row's views directly.
     */
    class ViewHolder(
        val itemView: View,
        val binding: DelegateLiveChatIntroductionBinding,
    ) : RecyclerView.ViewHolder(itemView)
}
