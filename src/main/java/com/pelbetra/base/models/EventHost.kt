package com.pelbetra.base.models

import org.joda.time.DateTime

class EventHost: Model() {
    lateinit var eventId: String
    var userId: String? = null
    var user: User? = null
    var hostType: String = ""
    var position: Int = 0

    var name: String = ""
    var bio: String? = null
    var icon: MediaAsset = MediaAsset()

    var createdAt: DateTime = DateTime.now()
    var updatedAt: DateTime = DateTime.now()

    /**
     * The host's own name wins; otherwise the linked user's name, with the username display added
     * after a comma when withUsername is true. Empty when neither exists.
     */
    fun getName(withUsername: Boolean = true): String {
        if (name.isNotEmpty()) return name
        user?.let {
            return if (withUsername) "${it.getName()}, ${it.getUsernameDisplay()}" else it.getName()
        }
        return ""
    }

    // Falls back to the user's icon when the host has no icon of its own
    fun getIcon(): String = if (icon.square.isNullOrEmpty()) user?.icon?.square ?: "" else icon.square ?: ""

    // Falls back to the user's biography when the host has no bio of its own
    fun getBiography(): String = if (bio.isNullOrEmpty()) user?.biography ?: "" else bio ?: ""

}
