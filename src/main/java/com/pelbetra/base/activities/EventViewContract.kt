package com.pelbetra.base.activities

import com.pelbetra.base.models.Event
import com.pelbetra.base.models.EventAttendee

/**
 * An event's page (view of EventPresenter). The presenter may call it off the main thread.
 */
interface EventViewContract {

    /**
     * Opens the RSVP sheet for [event]; [attendee] is the signed-in user's RSVP, if any.
     */
    fun openRsvp(event: Event, attendee: EventAttendee?)

    /**
     * Opens the share menu of [event].
     */
    fun openMenu(event: Event)

    /**
     * Shows that a request failed; [close] closes the page as well.
     */
    fun handleError(close: Boolean)
}
