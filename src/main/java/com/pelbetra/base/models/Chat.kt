package com.pelbetra.base.models

import com.pelbetra.base.rx.Action
import io.reactivex.subjects.PublishSubject
import org.joda.time.DateTime

/**
 * A direct message chat. [name] is null or empty until someone names it, and [users] holds its
 * members, the signed-in user included.
 */
class Chat : Model() {
    var name: String? = null
    var users: List<User>? = null
    var lastMessageAt: DateTime? = null

    companion object {
        /** Changes to any chat, e.g. a rename, for every screen showing it. */
        val stream: PublishSubject<Action<Chat>> = PublishSubject.create()
    }
}
