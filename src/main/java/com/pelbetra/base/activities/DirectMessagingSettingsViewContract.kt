package com.pelbetra.base.activities

import com.pelbetra.base.models.Chat
import com.pelbetra.base.models.ChatUser
import com.pelbetra.base.views.ToggleView

/**
 * The settings screen of a direct message chat (view of DirectMessagingSettingsPresenter).
 * InjectedActivity's public onError satisfies [onError].
 */
interface DirectMessagingSettingsViewContract {

    fun onChatLoaded(chat: Chat)

    /**
     * The signed-in user's membership of the chat, with its messaging and notification settings.
     */
    fun onChatUserLoaded(chatUser: ChatUser)

    /**
     * The server took [newValue] for the setting behind [toggleView].
     */
    fun onToggleSuccess(newValue: Boolean, toggleView: ToggleView)

    /**
     * The change failed; [oldValue] is the value the toggle goes back to.
     */
    fun onToggleError(oldValue: Boolean, toggleView: ToggleView)

    fun onError(throwable: Throwable)
}
