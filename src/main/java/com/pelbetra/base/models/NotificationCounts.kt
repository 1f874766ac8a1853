package com.pelbetra.base.models

import com.pelbetra.base.rx.Action
import io.reactivex.subjects.PublishSubject

/**
 * The signed-in user's unread counts: [chats] is the number of chats with unread messages.
 */
class NotificationCounts {
    var chats: Int = 0

    companion object {
        /** Each time the counts are loaded they are published here as an UPDATE. */
        val stream: PublishSubject<Action<NotificationCounts>> = PublishSubject.create()
    }
}
