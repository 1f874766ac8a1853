/*
 * Checks the rules behind an event's page without the page itself. It feeds a model and an event
 * to the update steps of EventPresenter and EventAttendeesListPresenter, then reads the next model
 * and effects, and it checks which text EventFooterView shows for each rsvpAttendanceCode and
 * attendee status. It also checks that EventActivity closes when the flag_events_enabled resource
 * is false. The presenters are built on PotatoApplication's eventsService, and a server is started
 * for each test. The helpers event and attendee build minimal models.
 */
package com.pelbetra.base.events

import android.app.*
import android.content.*
import android.content.res.Resources
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.pelbetra.base.R
import com.pelbetra.base.TestSupport
import com.pelbetra.base.activities.*
import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.base.models.Event.RsvpStatus
import com.pelbetra.base.models.EventAttendee
import com.pelbetra.base.presenters.*
import com.pelbetra.base.utils.IntentFactory
import com.pelbetra.base.utils.RoxService
import com.pelbetra.base.views.EventFooterView
import com.pelbetra.stubserver.StubServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.pelbetra.base.models.Event as EventModel
import com.pelbetra.base.presenters.EventPresenter.Effect as Fx
import com.pelbetra.base.presenters.EventPresenter.Event as Ev
import com.pelbetra.base.presenters.EventAttendeesListPresenter.Event as ListEv

/** The rules under an event's page: presenters' update steps, the footer, the flag. */
@RunWith(RobolectricTestRunner::class)
class EventRulesTest {
    private lateinit var server: StubServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Both presenters under test are built on this service.
     */
    private val events get() = PotatoApplication.instance.eventsService

    @Before fun setUp() { server = TestSupport.startServer() }

    @After fun tearDown() { server.stop() }

    /**
     * Defaults to an online event with no RSVP code. The id ev-x is the one expected inside
     * effects.
     */
    private fun event(type: String = "online", code: String? = null) = EventModel().apply {
        id = "ev-x"; eventType = type; rsvpAttendanceCode = code
    }

    /**
     * Attendees default to the attending status, so attendee("a") reads as Going.
     */
    private fun attendee(id: String, status: String = "attending") = EventAttendee().apply { this.id = id; this.status = status }

    @Test
    fun eventPresenterUpdate() {
        // Each call of update returns a result that may carry a new model and holds a set of
        // effects. modelUnsafe reads that model where the test expects one to be present.
        val update = EventPresenter(events).update()
        // Only online and meetup events are shown; any other type reports an error that closes the page.
        val course = update.update(EventPresenter.Model(), Ev.EventLoaded(event("course")))
        // An unsupported type yields no new model and a single HandleError(true). A failed request
        // yields HandleError(false) instead.
        assertFalse(course.hasModel())
        assertEquals(setOf(Fx.HandleError(true)), course.effects())
        val shown = update.update(EventPresenter.Model(), Ev.EventLoaded(event())).modelUnsafe()
        assertFalse(shown.isLoading)
        assertEquals(setOf(Fx.HandleError(false)), update.update(shown, Ev.RequestErrored(false)).effects())

        // RSVP: the same status sends nothing, another one upserts; a delete needs an attendee.
        val going = shown.copy(attendee = attendee("att-x"))
        // going already has ATTENDING, so asking for ATTENDING again yields neither a model nor an
        // effect. MAYBE yields one UpdateAttendee for ev-x.
        val same = update.update(going, Ev.UpdateRsvpRequested(RsvpStatus.ATTENDING))
        assertTrue(!same.hasModel() && same.effects().isEmpty())
        assertEquals(setOf(Fx.UpdateAttendee("ev-x", RsvpStatus.MAYBE)),
            update.update(going, Ev.UpdateRsvpRequested(RsvpStatus.MAYBE)).effects())
        // Without an attendee on the model there is nothing to delete. With one, the effect
        // carries both the event id and the attendee id att-x.
        assertTrue(update.update(shown, Ev.DeleteRsvpRequested).effects().isEmpty())
        assertEquals(setOf(Fx.DeleteAttendee("ev-x", "att-x")), update.update(going, Ev.DeleteRsvpRequested).effects())
    }

    @Test
    fun footerFollowsRsvpCode() {
        val footer = EventFooterView(app)
        // Applies setUpView, then reports the button label prefixed with "button " when the button
        // is visible, otherwise the info title. The prefix tells the two outcomes apart.
        fun shows(code: String, attendee: EventAttendee? = null) = footer.run {
            setUpView(event(code = code), attendee)
            if (binding.viewEventFooterRsvpButtonContainer.visibility == View.VISIBLE) "button ${binding.viewEventFooterRsvpButtonText.text}"
            else binding.viewEventFooterInfoTitle.text.toString()
        }
        assertEquals("button RSVP", shows("allowed"))
        // With the code "allowed" the button shows the RSVP action, or Ada's current status when
        // she has one, such as Maybe.
        assertEquals("button Maybe", shows("allowed", attendee("a", "maybe")))
        assertEquals("Event canceled", shows("canceled"))
        assertEquals("Event finished", shows("past", attendee("a")))
        // Reads the description left by the previous setUpView call, the past event with an
        // attending attendee.
        assertEquals("Your RSVP: Going", footer.binding.viewEventFooterInfoDescription.text.toString())
        assertEquals("RSVP unavailable", shows("paid"))
        assertEquals("RSVPs closed", shows("allow_rsvp"))
        // For attendee_cohort and attendee_limit an existing attendee still gets the button with
        // their status, while anyone else sees the info title.
        assertEquals("Private event", shows("attendee_cohort"))
        assertEquals("button Not going", shows("attendee_cohort", attendee("a", "not_attending")))
        assertEquals("Event is full", shows("attendee_limit"))
        assertEquals("button Going", shows("attendee_limit", attendee("a")))
    }

    @Test
    fun attendeesListPaging() {
        val update = EventAttendeesListPresenter(events).update()
        // Each helper pins the event id to ev-1 and the status to attending, so the effects can be
        // compared as whole sets.
        fun requested(refresh: Boolean) = ListEv.AttendeesRequested(refresh, "ev-1", "attending")
        fun loaded(first: Boolean, vararg ids: String) = ListEv.AttendeesLoaded(first, ids.map { attendee(it) })
        fun load(pageId: String) = setOf(EventAttendeesListPresenter.Effect.LoadAttendees("ev-1", pageId, "attending"))

        val start = EventAttendeesListPresenter.Model()
        assertTrue(update.update(start, requested(false)).effects().isEmpty()) // nothing loaded yet: only init loads
        // The cursor for the next page is the id of the last attendee loaded, a2 here.
        val page1 = update.update(start, loaded(true, "a1", "a2")).modelUnsafe()
        assertEquals("a2", page1.pageId)
        // A request that is not a refresh continues from that cursor, so it loads page "a2".
        val more = update.update(page1, requested(false))
        assertEquals(load("a2"), more.effects())
        // A following page is appended, giving a1, a2 and a3.
        val page2 = update.update(more.modelUnsafe(), loaded(false, "a3")).modelUnsafe()
        assertEquals(listOf("a1", "a2", "a3"), page2.attendees.map { it.id })
        // An empty page stops paging: the model can load no more and is not loading.
        val end = update.update(page2, loaded(false)).modelUnsafe()
        assertFalse(end.canLoadMore || end.isLoadingMore)
        assertTrue(update.update(end, requested(false)).effects().isEmpty()) // an empty page ends paging
        assertEquals(load(""), update.update(end, requested(true)).effects()) // a refresh starts over
        // A first page replaces the list, so only b1 remains.
        assertEquals(listOf("b1"), update.update(end, loaded(true, "b1")).modelUnsafe().attendees.map { it.id })
        // A failed request marks the model as errored.
        assertTrue(update.update(end, ListEv.RequestErrored).modelUnsafe().isErrored)
    }

    @Test
    fun eventsFlagOffClosesThePage() {
        // The same app with the setting flag_events_enabled turned off.
        val settingsOff = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
            // Only the events flag is turned off, and every other boolean resource is read as
            // usual.
            override fun getBoolean(id: Int) = if (id == R.bool.flag_events_enabled) false else super.getBoolean(id)
        }
        // getApplicationContext returns the wrapper itself, so a lookup through the application
        // context still reaches settingsOff rather than the real resources.
        RoxService.getInstance().init(object : ContextWrapper(app) {
            override fun getApplicationContext() = this
            override fun getResources() = settingsOff
        })
        // The finally block puts the real application back into RoxService, so later tests see the
        // flag as the app sets it.
        try {
            val page = Robolectric.buildActivity(EventActivity::class.java, IntentFactory.event(app, "ev-1")).setup()
            // With the flag off the page is already finishing by the end of setup. It is then
            // taken through its lifecycle to the end.
            assertTrue(page.get().isFinishing)
            page.pause().stop().destroy()
        } finally {
            RoxService.getInstance().init(app)
        }
    }
}
