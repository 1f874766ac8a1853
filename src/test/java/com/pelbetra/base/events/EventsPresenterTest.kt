/*
 * Tests EventsPresenter twice over: its update step is called directly, and its effect router runs
 * against an EventsService made with java.lang.reflect.Proxy. The proxy answers only getEvents. It
 * returns a new PublishSubject for each call and stores it in answers under the IndexFilter asked
 * for, so the test decides when and what each load emits and can see whether a load is still
 * subscribed. The update test walks one paging session: the cursor is the last event id, an empty
 * page ends paging, a refresh starts over and a failure keeps the list.
 */
package com.pelbetra.base.events

import com.pelbetra.base.TestSupport
import com.pelbetra.base.models.Event
import com.pelbetra.base.presenters.EventsPresenter
import com.pelbetra.base.presenters.EventsPresenter.Effect
import com.pelbetra.base.presenters.EventsPresenter.Event.EventsErrored
import com.pelbetra.base.presenters.EventsPresenter.Event.EventsLoaded
import com.pelbetra.base.presenters.EventsPresenter.Event.EventsRequested
import com.pelbetra.base.presenters.EventsPresenter.Filter
import com.pelbetra.base.presenters.EventsPresenter.Model
import com.pelbetra.base.services.EventsService
import com.pelbetra.base.services.EventsService.IndexFilter
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap

/** EventsPresenter's paging rules and its loads. */
@RunWith(RobolectricTestRunner::class)
class EventsPresenterTest {

    /** Answers getEvents with a subject per index filter, kept in [answers]. */
    private val answers = ConcurrentHashMap<IndexFilter, PublishSubject<List<Event>>>()
    /**
     * Any method other than getEvents fails the check, with the method's name as the message.
     */
    private val presenter = EventsPresenter(
        Proxy.newProxyInstance(EventsService::class.java.classLoader, arrayOf(EventsService::class.java)) { _, method, args ->
            check(method.name == "getEvents") { method.name }
            // The first argument is the IndexFilter. A later call for the same filter replaces the
            // subject stored for it.
            PublishSubject.create<List<Event>>().also { answers[args[0] as IndexFilter] = it }
        } as EventsService
    )

    private fun event(id: String) = Event().apply { this.id = id }

    @Test
    fun pagingCursorEndAndRefresh() {
        val update = presenter.update()
        // A refresh starts with an empty cursor for the filter it names.
        var next = update.update(Model(), EventsRequested(Filter.Past, true))
        assertEquals(setOf(Effect.LoadEvents("", Filter.Past)), next.effects())
        var m = update.update(next.modelUnsafe(), EventsLoaded(true, listOf(event("a"), event("b")))).modelUnsafe()
        assertEquals(listOf("a", "b"), m.events.map { it.id })
        // The cursor becomes the last event's id, b.
        assertEquals("b", m.pageId)
        assertTrue(m.canLoadMore)
        assertFalse(m.isLoadingMore || m.isRefreshing)

        // The next page keeps the filter and starts after the last event.
        next = update.update(m, EventsRequested(null, false))
        // A null filter keeps Past, and the cursor b starts the next page after it.
        assertEquals(setOf(Effect.LoadEvents("b", Filter.Past)), next.effects())
        m = update.update(next.modelUnsafe(), EventsLoaded(false, listOf(event("c")))).modelUnsafe()
        assertEquals(listOf("a", "b", "c"), m.events.map { it.id })

        // An empty page ends the list: no more page requests, but a refresh still goes out.
        m = update.update(m, EventsLoaded(false, emptyList())).modelUnsafe()
        // The list keeps its 3 events, a further page request yields no model at all, and a
        // refresh with a new filter still loads from an empty cursor.
        assertFalse(m.canLoadMore)
        assertEquals(3, m.events.size)
        assertFalse(update.update(m, EventsRequested(null, false)).hasModel())
        next = update.update(m, EventsRequested(Filter.Attending, true))
        assertEquals(setOf(Effect.LoadEvents("", Filter.Attending)), next.effects())
        m = update.update(next.modelUnsafe(), EventsLoaded(true, listOf(event("d")))).modelUnsafe()
        assertEquals(listOf("d"), m.events.map { it.id })
        assertTrue(m.canLoadMore)

        // A failed page keeps the list and stops loading, so the page can be asked again.
        next = update.update(m, EventsRequested(null, false))
        // The failed page leaves d in place, and asking again repeats the load from cursor d.
        m = update.update(next.modelUnsafe(), EventsErrored).modelUnsafe()
        assertTrue(m.isErrored)
        assertFalse(m.isLoadingMore || m.isRefreshing)
        assertEquals(listOf("d"), m.events.map { it.id })
        assertEquals(setOf(Effect.LoadEvents("d", Filter.Attending)), update.update(m, EventsRequested(null, false)).effects())
    }

    @Test
    fun aLateAnswerForTheFilterLeftIsDropped() {
        val effects = PublishSubject.create<Effect>()
        // The router turns each LoadEvents effect into events, and the test observer collects
        // them.
        val out = effects.compose(presenter.router()).test()

        // An Attending load asks the service for PRESENT_AND_FUTURE, which is the subject read
        // back here.
        effects.onNext(Effect.LoadEvents("", Filter.Attending))
        val attending = answers.getValue(IndexFilter.PRESENT_AND_FUTURE)
        TestSupport.waitUntil { attending.hasObservers() }
        effects.onNext(Effect.LoadEvents("", Filter.Past))
        val past = answers.getValue(IndexFilter.PAST)
        // Starting the Past load unsubscribes from the Attending one, so an answer that came later
        // for Attending could no longer reach out.
        TestSupport.waitUntil { past.hasObservers() && !attending.hasObservers() }

        val pastEvents = listOf(event("ev-4"))
        past.onNext(pastEvents)
        // The Past answer arrives as a first page (true), since its load started from an empty
        // cursor.
        TestSupport.waitUntil { out.valueCount() == 1 }
        assertEquals(listOf(EventsLoaded(true, pastEvents)), out.values())
    }
}
