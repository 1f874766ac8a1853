package com.pelbetra.base.views.chat_views

import com.pelbetra.base.adapters.delegates.AbstractGroupChatDelegate
import com.pelbetra.base.views.LinkedTextView

/** Hands a link tapped in a sent message's text to the chat's listener. */
class ChatSentWebUrlsListener(
    private val listener: AbstractGroupChatDelegate.OnChatInteraction
) : LinkedTextView.OnWebUrlsListener {

    override fun onWebUrlClicked(url: String?) {
        listener.onChatUrlClicked(url)
    }
}
