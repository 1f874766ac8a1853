package com.pelbetra.base.views.chat_views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelbetra.base.databinding.ViewHolderChatSystemBinding

/** A centred line of text in a chat for system events, e.g. "X renamed the chat to Y". */
class ChatSystemViewHolder(val binding: ViewHolderChatSystemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setText(text: String?) {
        binding.viewHolderChatSystemText.text = text
    }

    companion object {
        fun inflate(parent: ViewGroup) = ChatSystemViewHolder(
            ViewHolderChatSystemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
