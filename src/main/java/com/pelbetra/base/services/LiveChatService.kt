package com.pelbetra.base.services

import com.pelbetra.base.models.ChatMessage
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The chat of a live post.
 */
interface LiveChatService {

    /**
     * The messages of the live chat of post [postId], oldest first: introductions (a user
     * joined) and the users' messages.
     */
    @GET("posts/{post_id}/chat_messages")
    fun messages(@Path("post_id") postId: String): Observable<List<ChatMessage>>
}
