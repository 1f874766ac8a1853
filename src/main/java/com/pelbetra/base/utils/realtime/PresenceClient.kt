package com.pelbetra.base.utils.realtime

/**
 * Tells who is online now.
 */
interface PresenceClient {

    fun isPresent(userId: String): Boolean
}
