package com.pelbetra.base.models

import org.joda.time.DateTime

/**
 * One row of a chat. [type] says what it is: a message the user wrote ("message", or "image" /
 * "video" with [media]), or a row the system adds ("name_change", whose [body] is the new chat
 * name, and "introduction" in live chats).
 */
class ChatMessage : Model() {
    var chatId: String = ""
    var type: String = TYPE_MESSAGE
    var body: String? = null
    var user: User = User()
    var media: MediaAsset? = null
    var mentionedUserIds: List<String> = listOf()
    var createdAt: DateTime = DateTime.now()

    /** True for rows a user wrote (text, image, video), false for the system's rows. */
    val isUserMessageType: Boolean
        get() = type in USER_MESSAGE_TYPES

    companion object {
        const val TYPE_MESSAGE = "message"
        const val TYPE_IMAGE = "image"
        const val TYPE_VIDEO = "video"
        const val TYPE_NAME_CHANGE = "name_change"

        private val USER_MESSAGE_TYPES = setOf(TYPE_MESSAGE, TYPE_IMAGE, TYPE_VIDEO)
    }
}
