package com.pelbetra.base.services

import com.pelbetra.base.models.Event
import com.pelbetra.base.models.EventAttendee
import io.reactivex.Observable
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The community's events and their attendees. `expand` lists the parts of an event (or attendee)
 * the answer should hold, e.g. "hosts.user", "attachments", "rsvp_attendance_code"; list values go
 * out as one comma-separated value.
 */
@JvmSuppressWildcards
interface EventsService {

    /**
     * Which events an index holds, by their start and end against now. [raw] is the value sent as
     * the `filter` query parameter.
     */
    enum class IndexFilter(val raw: String) {
        /** Not ended yet: happening now or still to come. */
        PRESENT_AND_FUTURE("present_and_future"),
        /** Ended. */
        PAST("past"),
        /** Started and not ended. */
        PRESENT("present"),
        /** Not started yet. */
        FUTURE("future");

        override fun toString(): String = raw
    }

    /** Raw index call; [getEvents] is the one to use. */
    @GET("events")
    fun events(
        @Query("filter") filter: String,
        @Query("page_id") pageId: String?,
        @QueryMap params: Map<String, String>
    ): Observable<List<Event>>

    /**
     * A page of the events of [filter]: the page after event [pageId] (the first page when it is
     * empty). [params] narrow it (`event_type`, `current_user_event_attendee_status`, each a value
     * or a list of values) and may hold `expand`. An empty page is the end.
     */
    fun getEvents(filter: IndexFilter, pageId: String, params: Map<String, Any>): Observable<List<Event>> =
        events(filter.raw, pageId, queryValues(params))

    @GET("events/{event_id}")
    fun getEvent(
        @Path("event_id") eventId: String,
        @Query("expand") expand: List<String>
    ): Observable<Event>

    /** The signed-in user's attendee of the event; an HTTP 404 when the user has no RSVP. */
    @GET("events/{event_id}/attendees/me")
    fun getMyEventAttendee(@Path("event_id") eventId: String): Observable<EventAttendee>

    /**
     * Creates the signed-in user's attendee, or changes its status when there is one, from
     * `event_attendee[status]` in [params] ("attending", "maybe" or "not_attending").
     */
    @FormUrlEncoded
    @POST("events/{event_id}/attendees")
    fun createEventAttendee(
        @Path("event_id") eventId: String,
        @FieldMap params: Map<String, String>,
        @Query("expand") expand: List<String>
    ): Observable<EventAttendee>

    /** Deletes attendee [attendeeId] (the signed-in user's own); the answer is the deleted one. */
    @DELETE("events/{event_id}/attendees/{id}")
    fun deleteEventAttendee(
        @Path("event_id") eventId: String,
        @Path("id") attendeeId: String
    ): Observable<EventAttendee>

    /**
     * A page of the attendees of the event with [status], in the order they answered: the page
     * after attendee [pageId] (the first page when it is empty). An empty page is the end.
     */
    @GET("events/{event_id}/attendees")
    fun getEventAttendees(
        @Path("event_id") eventId: String,
        @Query("status") status: String,
        @Query("page_id") pageId: String,
        @Query("expand") expand: List<String>
    ): Observable<List<EventAttendee>>
}
