/*
 * Runs an event detail screen as a Mobius loop. init asks for the event and the current user's
 * attendee record, update folds each incoming Event into a copied Model or into Effects, and
 * router sends each Effect either to an EventsService call or to the view. Each network handler
 * turns its single request into one or two Events and then completes. Failures become
 * RequestErrored, except HTTP 404 on attendee-related calls, which is read as having no attendee.
 * Successful loads and RSVP changes are also logged through logHoneycommbEvent and logEvent.
 */
package com.pelbetra.base.presenters

import com.jakewharton.rxrelay2.PublishRelay
import com.pelbetra.base.activities.EventViewContract
import com.pelbetra.base.models.EventAttendee
import com.pelbetra.base.rx.defaultThreadComposition
import com.pelbetra.base.services.EventsService
import com.spotify.mobius.First
import com.spotify.mobius.Init
import com.spotify.mobius.Next
import com.spotify.mobius.Update
import com.spotify.mobius.rx2.RxMobius
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer
import retrofit2.HttpException
import javax.inject.Inject

class EventPresenter @Inject constructor(
  private val eventsService: EventsService
) :
  BasePresenter<EventViewContract>(),
  EventPresenterContract {
  /**
   * A PublishRelay keeps no latest value, so a subscriber only receives Events sent after it
   * subscribes.
   */
  override var eventSource: PublishRelay<Event> = PublishRelay.create()
  /**
   * An EventLoaded whose eventType is not in this list is rejected with HandleError(true) rather
   * than shown.
   */
  private val eventTypes = listOf("online", "meetup")
  /**
   * Sent on every getEvent and createEventAttendee request so that the responses come back with
   * these nested fields expanded.
   */
  private val expandables =
    listOf(
      "hosts.user",
      "file_attachments",
      "attachments",
      "attending_users_preview",
      "rsvp_attendance_code",
      "rsvp_available_statuses"
    )

  override fun onViewAttached(v: EventViewContract) {
    super.onViewAttached(v)
  }

  /**
   * With an id, both loads start together as effects. A null id returns the model untouched with
   * no effects, so it keeps whatever isLoading it already has.
   */
  override fun init(id: String?) =
    Init<Model, Effect> { model ->
      id?.let {
        First.first(model, setOf<Effect>(Effect.LoadEvent(it), Effect.LoadAttendee(it)))
      } ?: First.first(model)
    }

  override fun update() =
    Update<Model, Event, Effect> { model, event ->
      val newModel = model.copy()
      when (event) {
        is Event.EventLoaded -> {
          // For example, eventType "meetup" is stored and clears isLoading. Any other value, null
          // included, only dispatches HandleError(true), and the model stays unchanged.
          if (eventTypes.contains(event.event.eventType)) {
            newModel.event = event.event
            newModel.isLoading = false
            Next.next(newModel)
          } else {
            Next.dispatch(setOf(Effect.HandleError(true)))
          }
        }

        is Event.AttendeeLoaded -> {
          // A null attendee means the user has no RSVP; this comes from a 404 or a deletion.
          // isLoading is not touched here.
          newModel.attendee = event.attendee
          Next.next(newModel)
        }

        is Event.UpdateRsvpRequested -> {
          val currentEvent = newModel.event
          when {
            currentEvent == null -> Next.noChange()
            // If the requested raw status equals the current attendee status, no request is sent.
            // With no attendee the comparison is against null, so the update goes out unless raw
            // is itself null.
            event.status.raw == newModel.attendee?.status -> Next.noChange()
            else -> {
              Next.dispatch(setOf(Effect.UpdateAttendee(currentEvent.id, event.status)))
            }
          }
        }

        is Event.DeleteRsvpRequested -> {
          // Deleting needs both ids. If either the event or the attendee is missing, the request
          // is silently ignored.
          val eventId = newModel.event?.id ?: return@Update Next.noChange()
          val attendeeId = newModel.attendee?.id ?: return@Update Next.noChange()
          Next.dispatch(setOf(Effect.DeleteAttendee(eventId, attendeeId)))
        }

        is Event.OpenRsvpRequested -> newModel.event?.let {
          // The attendee may be null here and is passed to the view as is.
          Next.dispatch(setOf(Effect.OpenRsvp(it, newModel.attendee)))
        } ?: Next.noChange()

        is Event.OpenMenuRequested -> newModel.event?.let {
          Next.dispatch(setOf(Effect.OpenMenu(it)))
        } ?: Next.noChange()

        is Event.RequestErrored -> {
          Next.dispatch(setOf(Effect.HandleError(event.close)))
        }
      }
    }

  /**
   * Effects handled by transformers feed Events back into the loop. Effects handled by consumers
   * only act on the view and emit nothing.
   */
  override fun router(): ObservableTransformer<Effect, Event> =
    RxMobius
      .subtypeEffectHandler<Effect, Event>()
      .addTransformer(Effect.LoadEvent::class.java, loadEvent())
      .addTransformer(Effect.LoadAttendee::class.java, loadAttendee())
      .addTransformer(Effect.UpdateAttendee::class.java, updateAttendee())
      .addTransformer(Effect.DeleteAttendee::class.java, deleteEventAttendee())
      .addConsumer(Effect.OpenRsvp::class.java, openRsvp())
      .addConsumer(Effect.OpenMenu::class.java, openMenu())
      .addConsumer(Effect.HandleError::class.java, handleError())
      .build()

  /**
   * flatMap lets several LoadEvent effects run at once, with their results interleaved. Each inner
   * Observable emits exactly one Event and then completes, and a failure is turned into an Event
   * instead of an error, so the effect stream never terminates.
   */
  fun loadEvent() =
    ObservableTransformer<Effect.LoadEvent, Event> { upstream ->
      upstream.flatMap { effect ->
        Observable.create { emitter ->
          eventsService
            .getEvent(effect.eventId, expandables)
            .defaultThreadComposition()
            .doOnNext { event ->
              logHoneycommbEvent(
                id = event.id,
                event = "event_viewed",
                properties = mapOf(
                  "event:event_type" to event.eventType
                )
              )
              // Logs the same event name a second time, with plain keys instead of the prefixed
              // ones.
              logEvent(
                event = "event_viewed",
                properties = mapOf(
                  "id" to event.id,
                  "event_type" to event.eventType
                )
              )
            }
            .subscribe(
              { event ->
                emitter.onNext(Event.EventLoaded(event))
                emitter.onComplete()
              },
              {
                // close = true travels through update into view.handleError. Attendee failures
                // below pass false instead.
                emitter.onNext(Event.RequestErrored(true))
                emitter.onComplete()
              }
            )
        }
      }
    }

  /**
   * A 404 means the user has no attendee record, so it yields AttendeeLoaded(null). Any other
   * failure yields RequestErrored(false).
   */
  fun loadAttendee() =
    ObservableTransformer<Effect.LoadAttendee, Event> { upstream ->
      upstream.flatMap { effect ->
        Observable.create { emitter ->
          eventsService
            .getMyEventAttendee(effect.eventId)
            .defaultThreadComposition()
            .subscribe(
              { attendee ->
                emitter.onNext(Event.AttendeeLoaded(attendee))
                emitter.onComplete()
              },
              { e ->
                if (e is HttpException && e.code() == 404) {
                  emitter.onNext(Event.AttendeeLoaded(null))
                } else {
                  emitter.onNext(Event.RequestErrored(false))
                }
                emitter.onComplete()
              }
            )
        }
      }
    }

  /**
   * Posts the chosen status as the form field "event_attendee[status]", then fetches the event
   * again. zip pairs that fresh event with the returned attendee, so one Pair reaches logging and
   * emission.
   */
  fun updateAttendee() =
    ObservableTransformer<Effect.UpdateAttendee, Event> { upstream ->
      upstream.flatMap { effect ->
        Observable.create { emitter ->
          eventsService
            .createEventAttendee(
              effect.eventId,
              mapOf("event_attendee[status]" to effect.status.raw),
              expandables
            )
            .defaultThreadComposition()
            .flatMap { attendee ->
              Observable.zip(
                eventsService.getEvent(effect.eventId, expandables),
                Observable.just(attendee),
                { loadedEvent, loadedAttendee -> Pair(loadedEvent, loadedAttendee) }
              )
            }
            .defaultThreadComposition()
            .doOnNext {
              val loadedEvent = it.first
              val loadedAttendee = it.second
              logHoneycommbEvent(
                id = loadedAttendee.id,
                event = "event_attendee_upserted",
                properties = mapOf(
                  "event:id" to loadedEvent.id,
                  "event_attendee:status" to loadedAttendee.status
                )
              )
              logEvent(
                event = "event_attendee_upserted",
                properties = mapOf(
                  "id" to loadedAttendee.id,
                  "event_id" to loadedEvent.id,
                  "status" to loadedAttendee.status
                )
              )
            }
            .subscribe(
              {
                val loadedEvent = it.first
                val loadedAttendee = it.second
                // The event is emitted before the attendee. The EventLoaded passes through the
                // eventType check in update again.
                emitter.onNext(Event.EventLoaded(loadedEvent))
                emitter.onNext(Event.AttendeeLoaded(loadedAttendee))
                emitter.onComplete()
              },
              { e ->
                if (e is HttpException && e.code() == 404) {
                  emitter.onNext(Event.AttendeeLoaded(null))
                } else {
                  emitter.onNext(Event.RequestErrored(false))
                }
                emitter.onComplete()
              }
            )
        }
      }
    }

  /**
   * Deletes the RSVP and then refetches the event. The deleted attendee returned by the service is
   * used only for its id in logging.
   */
  fun deleteEventAttendee() =
    ObservableTransformer<Effect.DeleteAttendee, Event> { upstream ->
      upstream.flatMap { effect ->
        Observable.create { emitter ->
          eventsService
            .deleteEventAttendee(effect.eventId, effect.attendeeId)
            .defaultThreadComposition()
            .flatMap { attendee ->
              Observable.zip(
                eventsService.getEvent(effect.eventId, expandables),
                Observable.just(attendee),
                { loadedEvent, loadedAttendee -> Pair(loadedEvent, loadedAttendee) }
              )
            }
            .doOnNext { result ->
              val loadedEvent = result.first
              val loadedAttendee = result.second
              logHoneycommbEvent(
                id = loadedAttendee.id,
                event = "event_attendee_deleted",
                properties = mapOf("event:id" to loadedEvent.id)
              )
              logEvent(
                event = "event_attendee_deleted",
                properties = mapOf("id" to loadedAttendee.id, "event_id" to loadedEvent.id)
              )
            }
            .subscribe(
              { result ->
                val loadedEvent = result.first
                emitter.onNext(Event.EventLoaded(loadedEvent))
                // After a successful delete the attendee is always cleared, whatever the service
                // returned.
                emitter.onNext(Event.AttendeeLoaded(null))
                emitter.onComplete()
              },
              { e ->
                if (e is HttpException && e.code() == 404) {
                  emitter.onNext(Event.AttendeeLoaded(null))
                } else {
                  emitter.onNext(Event.RequestErrored(false))
                }
                emitter.onComplete()
              }
            )
        }
      }
    }

  /**
   * The consumers call view directly. They run on whatever thread delivers the effect.
   */
  fun openRsvp() =
    Consumer<Effect.OpenRsvp> { effect -> view.openRsvp(effect.event, effect.attendee) }

  fun openMenu() =
    Consumer<Effect.OpenMenu> { effect -> view.openMenu(effect.event) }

  fun handleError() =
    Consumer<Effect.HandleError> { view.handleError(it.close) }

  /**
   * Fields are var so that update can change its copy in place. isLoading starts true and is only
   * cleared by an accepted EventLoaded.
   */
  data class Model(
    var isLoading: Boolean = true,
    var event: com.pelbetra.base.models.Event? = null,
    var attendee: EventAttendee? = null
  )

  /**
   * update matches on these subtypes in an exhaustive when, so adding a subtype requires a new
   * branch there.
   */
  sealed class Event {
    data class EventLoaded(val event: com.pelbetra.base.models.Event) : Event()
    data class AttendeeLoaded(val attendee: EventAttendee?) : Event()
    data class UpdateRsvpRequested(val status: com.pelbetra.base.models.Event.RsvpStatus) :
      Event()

    /**
     * The request objects carry no data. Their handlers read the event and attendee from the
     * current model instead.
     */
    object DeleteRsvpRequested : Event()

    object OpenRsvpRequested : Event()

    object OpenMenuRequested : Event()

    data class RequestErrored(val close: Boolean) : Event()
  }

  sealed class Effect {
    data class LoadEvent(val eventId: String) : Effect()

    data class LoadAttendee(val eventId: String) : Effect()

    data class UpdateAttendee(
      val eventId: String,
      val status: com.pelbetra.base.models.Event.RsvpStatus
    ) : Effect()

    data class DeleteAttendee(val eventId: String, val attendeeId: String) : Effect()

    data class OpenRsvp(
      val event: com.pelbetra.base.models.Event,
      val attendee: EventAttendee?
    ) : Effect()

    data class OpenMenu(val event: com.pelbetra.base.models.Event) : Effect()

    /**
     * Carries the close flag from RequestErrored, or true for an unsupported eventType, through to
     * view.handleError.
     */
    data class HandleError(val close: Boolean) : Effect()
  }
}
