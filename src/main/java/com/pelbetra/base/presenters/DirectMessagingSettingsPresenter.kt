/*
 * Loads the direct-message chat for a set of user ids and lets the view switch its messaging and
 * notification settings. Attaching the view subscribes to the shared Chat and ChatUser streams,
 * then fetches the ChatUser. The result is stored with its chatId in presenter state and published
 * as an UPDATE. The stream subscriptions then keep that state and the view current when other code
 * publishes updates. The toggles do nothing until a chatUser has loaded.
 */
package com.pelbetra.base.presenters

import com.pelbetra.base.activities.DirectMessagingSettingsViewContract
import com.pelbetra.base.models.Chat
import com.pelbetra.base.models.ChatUser
import com.pelbetra.base.rx.Action
import com.pelbetra.base.rx.defaultThreadComposition
import com.pelbetra.base.services.AnalyticsService
import com.pelbetra.base.services.CommunitiesService
import com.pelbetra.base.services.DirectMessagingService
import com.pelbetra.base.services.UsersService
import com.pelbetra.base.views.ToggleView

import javax.inject.Inject

class DirectMessagingSettingsPresenter
@Inject constructor(
        val directMessagingService: DirectMessagingService,
        val communitiesService: CommunitiesService,
        val usersService: UsersService,
        analyticsService: AnalyticsService
): BasePresenter<DirectMessagingSettingsViewContract>(), DirectMessagingSettingsPresenterContract {

    // Set by the first fetch and replaced by matching ChatUser updates. Both toggles are skipped
    // while it is null.
    private var chatUser: ChatUser? = null
    private var chatId: String? = null

    init {
        this.analyticsService = analyticsService
    }

    override fun onViewAttached(view: DirectMessagingSettingsViewContract, userIds: List<String>) {
        super.onViewAttached(view)
        // chatId stays null until the fetch succeeds, so until then this filter compares chat ids
        // against null.
        addDisposable(Chat.stream.defaultThreadComposition().filter {
            it.isUpdate() && it.value.id == chatId
        }.map {
            it.value
        }.subscribe(
                {
                    view.onChatLoaded(it)
                },
                {
                    view.onError(it)
                }
        ))
        addDisposable(ChatUser.stream.defaultThreadComposition().filter {
            it.isUpdate() && it.value.id == chatUser?.id
        }.doOnNext {
            chatUser = it.value
        }.subscribe())
        // The fetched ChatUser is published as an UPDATE, which the ChatUser subscription above
        // also receives. chatId is set only in the success handler, after that publish.
        addDisposable(directMessagingService.getDirectMessage(userIds).defaultThreadComposition().doOnNext {
            chatUser = it
        }.doOnNext {
            ChatUser.stream.onNext(Action(Action.Key.UPDATE, it))
        }.subscribe({ chatUser ->
            chatId = chatUser.chatId
            view.onChatLoaded(chatUser.chat)
            view.onChatUserLoaded(chatUser)
        }, {
            view.onError(it)
        }))
    }

    override fun toggleMessaging(value: Boolean, toggle: ToggleView) {
        chatUser?.let {
            // The setting goes out as a bracketed form key with the boolean as a string, so true
            // is sent as "true". The returned ChatUser is published, so the stream subscription
            // replaces chatUser.
            addDisposable(directMessagingService.updateDirectMessage(it.id, mapOf("chat[settings][messaging]" to value.toString())).defaultThreadComposition().doOnNext {
                ChatUser.stream.onNext(Action(Action.Key.UPDATE, it))
            }.subscribe(
                    {
                        view.onToggleSuccess(value, toggle)
                    },
                    {
                        // On failure the view gets the opposite value, which is the state the
                        // toggle had before.
                        view.onToggleError(!value, toggle)
                    }
            ))
        }
    }

    // Works like toggleMessaging; only the settings key is different.
    override fun toggleNotifications(value: Boolean, toggle: ToggleView) {
        chatUser?.let {
            addDisposable(directMessagingService.updateDirectMessage(it.id, mapOf("chat[settings][notifications]" to value.toString())).defaultThreadComposition().doOnNext {
                ChatUser.stream.onNext(Action(Action.Key.UPDATE, it))
            }.subscribe(
                    {
                        view.onToggleSuccess(value, toggle)
                    },
                    {
                        view.onToggleError(!value, toggle)
                    }
            ))
        }
    }
}
