package com.pelbetra.base.adapters.delegates

import android.content.Context
import com.pelbetra.base.models.ChatUser

/**
 * A row of the conversation list: one direct message chat of the signed-in user.
 */
abstract class AbstractConversationDelegate(context: Context) : AdapterDelegate<ChatUser>(context) {

    interface Listener {
        /**
         * The row of [chatUser]'s chat was tapped.
         */
        fun onConversationSelected(chatUser: ChatUser)
    }
}
