package com.pelbetra.base.adapters

import android.content.Context
import com.pelbetra.base.adapters.delegates.AbstractGroupChatDelegate
import com.pelbetra.base.adapters.delegates.LiveChatIntroductionDelegate
import com.pelbetra.base.models.User
import com.pelbetra.base.utils.realtime.PresenceClient

/**
 * The chat of a live post: its introduction rows (LiveChatIntroductionDelegate), then the
 * messages as in a group chat.
 */
class LiveChatAdapter(
    context: Context,
    user: User,
    presence: PresenceClient,
    chatListener: AbstractGroupChatDelegate.OnChatInteraction,
    listener: Listener,
    options: GroupChatAdapter.Options,
) : GroupChatAdapter(
    context,
    user,
    presence,
    chatListener,
    options,
    listOf(LiveChatIntroductionDelegate(context, listener)),
) {

    interface Listener {
        /**
         * An introduction row was tapped: the chat switches between its views.
         */
        fun viewStateToggled()
    }
}
