package com.pelbetra.base.services

import com.pelbetra.base.models.NotificationCounts
import io.reactivex.Observable
import retrofit2.http.GET

/**
 * The signed-in user's notifications.
 */
interface NotificationsService {

    /**
     * The unread counts (e.g. chats with unread messages), as JSON `{"chats": 2}`.
     */
    @GET("notifications/counts")
    fun counts(): Observable<NotificationCounts>
}
