package com.pelbetra.base.utils

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import com.pelbetra.base.activities.ChatNameActivity
import com.pelbetra.base.activities.EventActivity
import com.pelbetra.base.activities.EventAttendeesSheetActivity
import com.pelbetra.base.activities.EventRsvpSheetActivity
import com.pelbetra.base.activities.EventsFilterSheetActivity
import com.pelbetra.base.activities.FullscreenMediaActivity
import com.pelbetra.base.activities.UserActivity
import com.pelbetra.base.models.Attachment
import com.pelbetra.base.models.Event
import org.parceler.Parcels

/**
 * The intents that open the app's screens, with their extras under the keys each screen reads.
 */
object IntentFactory {

    /**
     * EventActivity for [eventId] (EventActivity.EVENT_ID).
     */
    fun event(context: Context, eventId: String): Intent {
        return Intent(context, EventActivity::class.java)
            .putExtra(EventActivity.EVENT_ID, eventId)
    }

    /**
     * The attendees sheet of [eventId], with the [counts] its tabs show.
     */
    fun eventAttendees(context: Context, eventId: String, counts: Event.AttendeeCounts): Intent {
        return Intent(context, EventAttendeesSheetActivity::class.java)
            .putExtra(EventAttendeesSheetActivity.EXTRA_EVENT_ID, eventId)
            .putExtra(EventAttendeesSheetActivity.EXTRA_ATTENDEE_COUNTS, counts)
    }

    /**
     * The custom filter sheet, starting from [options] (none: the sheet's defaults).
     */
    fun eventFilters(context: Context, options: EventsFilterSheetActivity.FilterOptions?): Intent {
        return Intent(context, EventsFilterSheetActivity::class.java)
            .putExtra(EventsFilterSheetActivity.EXTRA_FILTER, options)
    }

    /**
     * The RSVP sheet with the event's current status, choices and limits.
     */
    fun eventRsvp(context: Context, options: EventRsvpSheetActivity.RsvpOptions): Intent {
        return Intent(context, EventRsvpSheetActivity::class.java)
            .putExtra(EventRsvpSheetActivity.EXTRA_RSVP_OPTIONS, options)
    }

    /**
     * The screen that names the direct message chat of [userIds] (a String ArrayList extra).
     */
    fun chatName(context: Context, userIds: List<String>): Intent {
        return Intent(context, ChatNameActivity::class.java)
            .putStringArrayListExtra(ChatNameActivity.USER_IDS, ArrayList(userIds))
    }

    /**
     * [attachments] full screen. They travel Parceler-wrapped as one list: read them with
     * `Parcels.unwrap<List<Attachment>>(intent.getParcelableExtra(ATTACHMENTS))`.
     */
    fun fullscreenMedia(context: Context, attachments: List<Attachment>): Intent {
        return Intent(context, FullscreenMediaActivity::class.java)
            .putExtra(FullscreenMediaActivity.ATTACHMENTS, Parcels.wrap(ArrayList(attachments)))
    }

    /**
     * The profile of [userId].
     */
    fun user(context: Context, userId: String): Intent {
        return Intent(context, UserActivity::class.java)
            .putExtra(UserActivity.USER_ID, userId)
    }

    /**
     * Shows [location] in a maps app, pinned and named [label] when there is one:
     * `geo:lat,lng?q=lat,lng(label)`.
     */
    fun showMap(location: Location, label: String?): Intent {
        val coordinates = "${location.latitude},${location.longitude}"
        val query = if (label.isNullOrBlank()) coordinates else "$coordinates(${label.trim()})"
        val uri = Uri.parse("geo:$coordinates?q=${Uri.encode(query)}")
        return Intent(Intent.ACTION_VIEW, uri)
    }
}
