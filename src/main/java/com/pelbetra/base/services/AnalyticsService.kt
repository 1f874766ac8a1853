package com.pelbetra.base.services

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Analytics events of the screens (BasePresenter.logEvent / logHoneycommbEvent). The server keeps
 * each one with the user who sent it.
 */
@JvmSuppressWildcards
interface AnalyticsService {

    /** Sends a JSON body `{"event": ..., "properties": {...}}`; the answer is the kept event. */
    @POST("analytics/events")
    fun send(@Body body: Map<String, Any?>): Observable<Map<String, Any?>>

    /** Sends [event] with its [properties] (null values are left out). */
    fun track(event: String, properties: Map<String, Any?>): Observable<Map<String, Any?>> =
        send(mapOf("event" to event, "properties" to properties.filterValues { it != null }))
}
