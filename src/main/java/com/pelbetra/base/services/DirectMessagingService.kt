package com.pelbetra.base.services

import com.pelbetra.base.models.Chat
import com.pelbetra.base.models.ChatMessage
import com.pelbetra.base.models.ChatUser
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Direct message chats. A ChatUser is the signed-in user's membership of one chat (its `chat`,
 * unread count and the user's settings for it).
 */
@JvmSuppressWildcards
interface DirectMessagingService {

    /** The signed-in user's chats, each with its chat and members. */
    @GET("direct_messages")
    fun getDirectMessages(): Observable<List<ChatUser>>

    /**
     * The chat of exactly [userIds] plus the signed-in user (the ids may hold the signed-in user
     * or not), created when there is none yet.
     */
    @FormUrlEncoded
    @POST("direct_messages")
    fun getDirectMessage(@Field("user_ids[]") userIds: List<String>): Observable<ChatUser>

    /**
     * Changes the signed-in user's settings of chat user [id]: params
     * `chat[settings][messaging]` and `chat[settings][notifications]` ("true" / "false").
     */
    @FormUrlEncoded
    @PATCH("direct_messages/{id}")
    fun updateDirectMessage(
        @Path("id") id: String,
        @FieldMap params: Map<String, String>
    ): Observable<ChatUser>

    /** All messages of chat [chatId], oldest first. Reading marks the chat read. */
    @GET("chats/{chat_id}/messages")
    fun getMessages(@Path("chat_id") chatId: String): Observable<List<ChatMessage>>

    /** Sends [body] as the signed-in user; the answer is the new message. */
    @FormUrlEncoded
    @POST("chats/{chat_id}/messages")
    fun sendMessage(
        @Path("chat_id") chatId: String,
        @Field("body") body: String
    ): Observable<ChatMessage>

    /**
     * Renames chat [chatId] ("" takes the name away); the chat gets a "name_change" message. The
     * answer is the chat with its members.
     */
    @FormUrlEncoded
    @PATCH("chats/{chat_id}")
    fun updateChat(
        @Path("chat_id") chatId: String,
        @Field("name") name: String
    ): Observable<Chat>

    /** Reports message [messageId] to the moderators; the answer is the message. */
    @POST("chats/{chat_id}/messages/{id}/report")
    fun reportMessage(
        @Path("chat_id") chatId: String,
        @Path("id") messageId: String
    ): Observable<ChatMessage>
}
