package com.pelbetra.base.adapters.delegates

import android.content.Context
import com.pelbetra.base.models.ChatMessage

/**
 * A row of a chat: one message.
 */
abstract class AbstractGroupChatDelegate(context: Context) : AdapterDelegate<ChatMessage>(context) {

    /**
     * What the user does with a message row.
     */
    interface OnChatInteraction {
        /**
         * The media (image or video) of [item] was tapped.
         */
        fun onChatMediaClicked(item: ChatMessage?)

        /**
         * The icon of a sender, or a mention in a message, was tapped.
         */
        fun onChatProfileClicked(userId: String)

        /**
         * A link in a message was tapped.
         */
        fun onChatUrlClicked(url: String?)

        /**
         * Options row: reply to [item], the message at [position].
         */
        fun onChatReplyClicked(item: ChatMessage?, position: Int)

        /**
         * Options row: report [item] to the server.
         */
        fun onChatReportClicked(item: ChatMessage?, position: Int)

        /**
         * Options row: copy the text of [item].
         */
        fun onCopyText(item: ChatMessage?, position: Int)

        /**
         * The options row of the message at [position] was opened or closed by a long press.
         */
        fun showingOptionsFor(position: Int)
    }
}
