/*
 * Holds one user's RSVP to an event, and isAttending compares status with the same raw value as
 * RsvpStatus.ATTENDING.
 */
package com.pelbetra.base.models

import org.joda.time.DateTime

class EventAttendee : Model() {
    lateinit var userId: String
    var eventId: String = ""
    lateinit var status: String
    lateinit var user: User
    var createdAt: DateTime = DateTime.now()
    var updatedAt: DateTime = DateTime.now()

    fun isAttending(): Boolean {
        return status == "attending"
    }
}
