package com.pelbetra.base.models

import com.pelbetra.base.rx.Action
import io.reactivex.subjects.PublishSubject

/**
 * The signed-in user's membership of one [chat]: unread count, archive state and the user's own
 * settings for that chat.
 */
class ChatUser : Model() {
    var chatId: String = ""
    var chat: Chat = Chat()
    var unreadCount: Int = 0
    var isArchived: Boolean = false
    var settings: Settings = Settings()

    /** Whether the user takes messages in this chat (server param chat[settings][messaging]). */
    fun allowMessaging(): Boolean = settings.messaging

    /** Whether the user is notified of this chat (server param chat[settings][notifications]). */
    fun allowNotifications(): Boolean = settings.notifications

    class Settings {
        var messaging: Boolean = true
        var notifications: Boolean = true
    }

    companion object {
        val stream: PublishSubject<Action<ChatUser>> = PublishSubject.create()
    }
}
