package com.pelbetra.base.presenters

import com.pelbetra.base.activities.DirectMessagingSettingsViewContract
import com.pelbetra.base.views.ToggleView

interface DirectMessagingSettingsPresenterContract : HoneycommbPresenter<DirectMessagingSettingsViewContract> {

    /**
     * Attaches [view] and loads the direct message chat of [userIds].
     */
    fun onViewAttached(view: DirectMessagingSettingsViewContract, userIds: List<String>)

    /**
     * Asks the server to set the chat's messaging setting to [value]; [toggle] is handed back to
     * the view with the outcome.
     */
    fun toggleMessaging(value: Boolean, toggle: ToggleView)

    fun toggleNotifications(value: Boolean, toggle: ToggleView)
}
