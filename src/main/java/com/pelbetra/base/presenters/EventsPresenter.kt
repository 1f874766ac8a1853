/*
 * Runs a paged events list as a Mobius loop: Event values carried by eventSource go to update,
 * which copies the model, changes the copy and, when a page is wanted, emits a LoadEvents effect.
 * router sends that effect to loadEvents, which calls EventsService and feeds back EventsLoaded or
 * EventsErrored. Paging is keyed by pageId: an empty id asks for the first page, otherwise it
 * holds the id of the last event received. The chosen Filter supplies the service's index filter,
 * extra request parameters and the label sent with viewed-events logs.
 */
package com.pelbetra.base.presenters

import com.jakewharton.rxrelay2.PublishRelay
import com.pelbetra.base.activities.EventsViewContract
import com.pelbetra.base.rx.defaultThreadComposition
import com.pelbetra.base.services.EventsService
import com.pelbetra.base.services.EventsService.IndexFilter
import com.spotify.mobius.First
import com.spotify.mobius.Init
import com.spotify.mobius.Next
import com.spotify.mobius.Update
import com.spotify.mobius.rx2.RxMobius

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import javax.inject.Inject

class EventsPresenter @Inject constructor(
  val eventsService: EventsService
) : BasePresenter<EventsViewContract>(), EventsPresenterContract {

  override var eventSource: PublishRelay<Event> = PublishRelay.create()

  /**
   * Attending, Maybe and NotAttending keep the PRESENT_AND_FUTURE index and only add an
   * attendee-status parameter; Past alone uses the PAST index.
   */
  sealed class Filter {
    abstract val indexFilter: IndexFilter
    abstract val requestParams: Map<String, Any>
    abstract val analyticsValue: String

    object PresentAndFuture: Filter() {
      override val indexFilter
        get() = IndexFilter.PRESENT_AND_FUTURE
      override val requestParams
        get() = mapOf<String, Any>()
      override val analyticsValue
        get() = "present_and_future"
    }
    object Attending: Filter() {
      override val indexFilter
        get() = IndexFilter.PRESENT_AND_FUTURE
      override val requestParams
        get() = mapOf("current_user_event_attendee_status" to "attending")
      override val analyticsValue
        get() = "attending"
    }
    object Maybe: Filter() {
      override val indexFilter
        get() = IndexFilter.PRESENT_AND_FUTURE
      override val requestParams
        get() = mapOf("current_user_event_attendee_status" to "maybe")
      override val analyticsValue
        get() = "maybe"
    }
    object NotAttending: Filter() {
      override val indexFilter
        get() = IndexFilter.PRESENT_AND_FUTURE
      override val requestParams
        get() = mapOf("current_user_event_attendee_status" to "not_attending")
      override val analyticsValue
        get() = "not_attending"        
    }
    object Past: Filter() {
      override val indexFilter
        get() = IndexFilter.PAST
      override val requestParams
        get() = mapOf<String, Any>()
      override val analyticsValue
        get() = "past"
    }
    // Logged as "custom" whatever index or parameters it carries.
    data class Custom(val filter: IndexFilter, val params: Map<String, Any>): Filter() {
      override val indexFilter
        get() = filter
      override val requestParams
        get() = params
      override val analyticsValue
        get() = "custom"
    }
  }

  /**
   * Fields are mutable, but update only ever changes a copy. canLoadMore starts true so the first
   * non-refresh request goes through, and the empty pageId means the first page.
   */
  data class Model(
    var isRefreshing: Boolean = false,
    var isFirstLoad: Boolean = false,
    var isErrored: Boolean = false,
    var isLoadingMore: Boolean = false,
    var canLoadMore: Boolean = true,
    var pageId: String = "",
    var filter: Filter = Filter.PresentAndFuture,
    var events: MutableList<com.pelbetra.base.models.Event> = mutableListOf()
  )

  sealed class Event {
    /**
     * A null filter keeps the model's current filter.
     */
    data class EventsRequested(val filter: Filter?, val refresh: Boolean): Event()
    data class EventsLoaded(val isRefresh: Boolean, val events: List<com.pelbetra.base.models.Event>): Event()
    object EventsErrored: Event()
  }

  sealed class Effect {
    data class LoadEvents(val pageId: String, val filter: Filter): Effect()
  }

  /**
   * Returns the model unchanged with no effects, so nothing loads until an EventsRequested
   * arrives.
   */
  override fun init() = Init<Model, Effect> { model ->
    First.first(model)
  }

  override fun update() = Update<Model, Event, Effect> { model, event ->
    // The list is copied too, so a page added below leaves the previous model's list as it was.
    val currentModel = model.copy(events = model.events.toMutableList())
    val next: Next<Model, Effect> = when (event) {
      is Event.EventsRequested ->
        if (currentModel.canLoadMore || event.refresh) {
          // A refresh always passes; a plain request is dropped once canLoadMore is false, so
          // scrolling past the last page sends no more loads.
          currentModel.isRefreshing = event.refresh
          currentModel.isLoadingMore = true
          currentModel.filter = event.filter ?: currentModel.filter
          // Resetting to "" makes the service return the first page, and loadEvents then treats
          // the answer as a refresh.
          currentModel.pageId = if (event.refresh) "" else currentModel.pageId
          Next.next(currentModel, setOf(Effect.LoadEvents(currentModel.pageId, currentModel.filter)))
        } else {
          Next.noChange<Model, Effect>()
        }
      is Event.EventsLoaded -> {
        currentModel.isRefreshing = false
        currentModel.isLoadingMore = false
        currentModel.isErrored = false
        currentModel.canLoadMore = event.events.isNotEmpty()
        // Example: a page of 20 events sets pageId to the 20th event's id; an empty page sets
        // canLoadMore false and pageId "", so only a refresh loads again.
        currentModel.pageId = if (currentModel.canLoadMore) event.events.last().id else ""
        // A refresh replaces the list; any other page is appended after what is already shown.
        if (event.isRefresh) {
          currentModel.events = mutableListOf()
        }
        currentModel.events.addAll(event.events)
        Next.next(currentModel)
      }
      is Event.EventsErrored -> {
        currentModel.isRefreshing = false
        // Nothing is loading any more, so scrolling to the end asks for the page again.
        currentModel.isLoadingMore = false
        // The events already loaded are kept, so an error shows alongside the existing list.
        currentModel.isErrored = true
        Next.next(currentModel)
      }
    }
    next  
  }

  override fun router(): ObservableTransformer<Effect, Event> = RxMobius.subtypeEffectHandler<Effect, Event>()
    .addTransformer(Effect.LoadEvents::class.java, loadEvents())
    .build()

  /**
   * switchMap drops the load on its way when a newer one starts, so a late answer for a previous
   * filter (or page) never lands in the list of the current one.
   */
  fun loadEvents() = ObservableTransformer<Effect.LoadEvents, Event> { effects ->
    effects.switchMap { effect ->
      Observable.create<Event> { emitter ->
        val params = effect.filter.requestParams.toMutableMap()
        // Copying the map first keeps the filter's own parameters unchanged between requests.
        params.put("expand", listOf("attachments", "hosts.user"))
        // setDisposable ties the service subscription to this emitter, so when switchMap disposes
        // the inner observable the request is cancelled too.
        emitter.setDisposable(eventsService.getEvents(effect.filter.indexFilter, effect.pageId, params)
          .defaultThreadComposition()
          .subscribe({ events ->
            // An empty page id means the first page was requested
            val isFromRefresh = effect.pageId.isEmpty()
            // Only first-page answers are logged, so loading further pages adds no viewed-events
            // entries.
            if (isFromRefresh) {
              logHoneycommbEvent("events", "events_viewed", mapOf("filter" to effect.filter.analyticsValue))
              logEvent("events_viewed", mapOf("filter" to effect.filter.analyticsValue))
            }
            emitter.onNext(Event.EventsLoaded(isFromRefresh, events))
            emitter.onComplete()
          }, {
            // Any failure becomes EventsErrored and completes only this inner observable, so the
            // effect stream stays open for later loads.
            emitter.onNext(Event.EventsErrored)
            emitter.onComplete()
          }))
      }
    }
  }
}
