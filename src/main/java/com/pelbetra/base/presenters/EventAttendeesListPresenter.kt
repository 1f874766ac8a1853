/*
 * Runs a paged list of event attendees as a Mobius loop. init may start a first load, update turns
 * each Event into a new Model and at most one LoadAttendees effect, and router sends that effect
 * to loadAttendees. loadAttendees calls the events service and feeds the result back into update
 * as AttendeesLoaded or RequestErrored. Paging state lives in the Model: pageId is the cursor,
 * where an empty string means the first page, and canLoadMore decides whether a non-refresh
 * request goes ahead.
 */
package com.pelbetra.base.presenters

import com.jakewharton.rxrelay2.PublishRelay
import com.pelbetra.base.fragments.EventAttendeesListFragmentContract
import com.pelbetra.base.models.EventAttendee
import com.pelbetra.base.rx.defaultThreadComposition
import com.pelbetra.base.services.EventsService
import com.spotify.mobius.First
import com.spotify.mobius.Init
import com.spotify.mobius.Next
import com.spotify.mobius.Update
import com.spotify.mobius.rx2.RxMobius
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableTransformer
import javax.inject.Inject

class EventAttendeesListPresenter
@Inject constructor(private val eventsService: EventsService) : BasePresenter<EventAttendeesListFragmentContract>(),
    EventAttendeesListPresenterContract {

    override var eventSource: PublishRelay<EventAttendeesListPresenter.Event> = PublishRelay.create()

    sealed class Event {
        data class AttendeesRequested(val refresh: Boolean, val eventId: String, val status: String) : Event()
        data class AttendeesLoaded(val isRefresh: Boolean, val attendees: List<EventAttendee>) : Event()

        object RequestErrored : Event()
    }


    // copy() in update is shallow, so the new model shares the same attendees list instance as the
    // old one unless a refresh replaces it.
    data class Model(
        var isLoadingMore: Boolean = true,
        var eventId: String? = null,
        var status: com.pelbetra.base.models.Event.RsvpStatus? = null,
        var attendees: MutableList<EventAttendee> = mutableListOf(),
        var isErrored: Boolean = false,
        var canLoadMore: Boolean = false,
        var pageId: String = ""
    )

    sealed class Effect {
        data class LoadAttendees(val eventId: String, val pageId: String, val status: String) : Effect()
    }

    private val expandables = listOf("user")

    // A null id starts the loop with no effect. Otherwise it loads the first page with an empty
    // pageId, and a null status is passed on as an empty string.
    override fun init(id: String?, status: String?): Init<Model, Effect> {
        return Init { when (id) {
            null -> First.first(it)
            else -> First.first(it, setOf<Effect>(Effect.LoadAttendees(id, "", status ?: "")))
        } }

    }

    override fun router(): ObservableTransformer<Effect, Event> {
        return RxMobius.subtypeEffectHandler<Effect, Event>()
            .addTransformer(Effect.LoadAttendees::class.java, loadAttendees())
            .build()
    }

    override fun update(): Update<Model, Event, Effect> {
        return Update { model: Model, event: Event ->
            val updatedModel = model.copy()
            when (event) {
                is Event.AttendeesRequested -> {
                    when {
                        // A request goes ahead only on a refresh or when the last page was
                        // non-empty. For example, after an empty page canLoadMore is false, so a
                        // plain load-more request gives noChange.
                        model.canLoadMore || event.refresh -> {
                            updatedModel.isLoadingMore = true
                            updatedModel.eventId = event.eventId
                            // A refresh resets the cursor to an empty string, so the first page is
                            // fetched again.
                            updatedModel.pageId =
                                if (!event.refresh) updatedModel.pageId else ""
                            Next.next(
                                updatedModel,
                                setOf<Effect>(Effect.LoadAttendees(event.eventId, updatedModel.pageId, event.status))
                            )
                        }
                        else -> Next.noChange<Model, Effect>()
                    }
                }
                is Event.AttendeesLoaded -> {
                    updatedModel.isLoadingMore = false
                    // An empty page ends paging. A page of 20 attendees instead sets pageId to the
                    // id of the 20th, which becomes the cursor for the next request.
                    updatedModel.canLoadMore = event.attendees.isNotEmpty()

                    // the id of the last loaded attendee is the cursor for the next page
                    updatedModel.pageId =
                        if (updatedModel.canLoadMore)
                            event.attendees.last().id else ""

                    // A refresh starts a fresh list, so the new page replaces the old attendees
                    // instead of being appended to them.
                    when (event.isRefresh) { true -> updatedModel.attendees = mutableListOf(); else -> Unit }
                    updatedModel.attendees.addAll(event.attendees)
                    Next.next<Model, Effect>(updatedModel)
                }
                is Event.RequestErrored -> {
                    updatedModel.isLoadingMore = false
                    updatedModel.isErrored = true
                    Next.next<Model, Effect>(updatedModel)
                }
            }
        }
    }

    // flatMap lets several loads run at once, so their results may reach update in any order.
    // isRefresh is true whenever pageId is empty, so the first load also replaces the list.
    fun loadAttendees(): ObservableTransformer<Effect.LoadAttendees, Event> {
        return ObservableTransformer { effectStream ->
            effectStream.flatMap { effect ->
                Observable.create { emitter: ObservableEmitter<Event> ->
                    eventsService.getEventAttendees(effect.eventId, effect.status, effect.pageId, expandables)
                        .defaultThreadComposition()
                        .subscribe({ list ->
                            emitter.onNext(Event.AttendeesLoaded((effect.pageId == ""), list))
                            // Every request emits exactly one event and then completes, on success
                            // or on error, so flatMap can drop the inner stream.
                            emitter.onComplete()
                        },
                            {
                                emitter.onNext(Event.RequestErrored)
                                emitter.onComplete()
                            })
                }
            }
        }
    }
}
