/*
 * Drives EventsActivity through Robolectric against a StubServer started for each test, on a fixed
 * 411 by 891 dp screen so event cards get laid out. Tests reach the list from MainActivity or
 * through the EXTRA_FILTER intent extra, switch quick filters, apply a custom filter through
 * EventsFilterSheetActivity and use a card's menu. The helper shows waits on two things at once:
 * the presenter's model read through a.loop.model, and the adapter's item count. A test therefore
 * only goes on once the data has reached the screen.
 */
package com.pelbetra.base.events

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.core.content.ContextCompat
import com.pelbetra.base.R
import com.pelbetra.base.TestSupport
import com.pelbetra.base.activities.EventActivity
import com.pelbetra.base.activities.EventsActivity
import com.pelbetra.base.activities.EventsFilterSheetActivity
import com.pelbetra.base.activities.EventsFilterSheetActivity.FilterOptions
import com.pelbetra.base.activities.MainActivity
import com.pelbetra.base.models.Event
import com.pelbetra.base.presenters.EventsPresenter.Filter
import com.pelbetra.base.presenters.EventsPresenter.Model
import com.pelbetra.base.services.EventsService.IndexFilter
import com.pelbetra.base.utils.EventUtils
import com.pelbetra.base.utils.Tense
import com.pelbetra.base.views.EventFilterButton
import com.pelbetra.base.views.EventLargeViewHolder
import com.pelbetra.base.views.ZeroStateLayout.State
import com.pelbetra.stubserver.StubServer
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Browsing and filtering events against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class EventsActivityTest {

    /**
     * Nullable so a test can stop the server early and clear it. tearDown then skips the second
     * stop.
     */
    private var server: StubServer? = null

    @Before
    fun setUp() {
        server = TestSupport.startServer()
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    /** Present and future events, soonest first: a page of 5, then the next page (the list is short). */
    private val upcoming = listOf("ev-1", "ev-7", "ev-2", "ev-6", "ev-3", "ev-5")

    /**
     * Builds the activity from the given intent and runs Robolectric's setup lifecycle.
     */
    private fun launch(intent: Intent): EventsActivity =
        Robolectric.buildActivity(EventsActivity::class.java, intent).setup().get()

    /**
     * With filter null the extra is still put, holding null.
     */
    private fun launch(filter: String? = null): EventsActivity =
        launch(Intent(RuntimeEnvironment.getApplication(), EventsActivity::class.java).putExtra(EventsActivity.EXTRA_FILTER, filter))

    /** Waits until the screen shows [filter]'s events [ids], all of them loaded. */
    private fun shows(a: EventsActivity, filter: Filter, ids: List<String>) = TestSupport.waitUntil {
        // Waits until the model has the expected filter, is not loading more, and holds exactly
        // ids in order, and the adapter shows as many items. For an empty list it also waits until
        // no more pages can load, so an empty result counts only once paging has ended.
        val m = a.loop.model
        m.filter == filter && !m.isLoadingMore && m.events.map { it.id } == ids &&
            a.adapter.itemCount == ids.size && (ids.isNotEmpty() || !m.canLoadMore)
    }

    /**
     * The cast assumes the card at that position has been created and laid out, which the fixed
     * screen size makes possible for position 0.
     */
    private fun card(a: EventsActivity, position: Int) =
        a.binding.activityEventsZeroStateLayout.recyclerView.findViewHolderForAdapterPosition(position) as EventLargeViewHolder

    @Test
    fun browseFromTheLauncher() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tapping the events tile on the main screen starts EventsActivity, and its intent is used
        // to build the activity.
        main.findViewById<View>(R.id.activity_main_events).performClick()
        val a = launch(shadowOf(main).nextStartedActivity)

        shows(a, Filter.PresentAndFuture, upcoming)
        val first = card(a, 0)
        val event: Event = a.loop.model.events[0]
        assertEquals("Sunrise Riverside Run", first.binding.viewHolderEventLargeName.text.toString())
        // The info line joins the type and the date from EventUtils.getDate with " · ".
        assertEquals("Meetup · " + EventUtils.getDate(event.startDate), first.binding.viewHolderEventLargeInfo.text.toString())
        assertEquals("Host Bo Berg, @bo", first.binding.viewHolderEventLargeHost.text.toString())
        // The attendee line is checked against the model's own description rather than a fixed
        // text.
        assertEquals(event.getAttendeesDescription(a), first.binding.viewHolderEventLargeAttendees.text.toString())

        // Tapping a card starts EventActivity with that event's id in EVENT_ID.
        first.itemView.performClick()
        val opened = shadowOf(a).nextStartedActivity
        assertEquals(EventActivity::class.java.name, opened.component!!.className)
        assertEquals("ev-1", opened.getStringExtra(EventActivity.EVENT_ID))
    }

    @Test
    fun quickFiltersAndZeroStates() {
        // EXTRA_FILTER value -> the active button's tag, the filter and its events.
        val cases = listOf(
            Triple("now_and_future", "present_future", Filter.PresentAndFuture to upcoming),
            Triple("going", "attending", Filter.Attending to listOf("ev-7")),
            Triple("maybe", "maybe", Filter.Maybe to listOf("ev-6")),
            Triple("past", "past", Filter.Past to listOf("ev-4", "ev-8")),
            Triple("not_going", "not_attending", Filter.NotAttending to emptyList()),
        )
        // a keeps the last activity launched, the not_going one, which the checks after the loop
        // use.
        lateinit var a: EventsActivity
        for ((extra, tag, expected) in cases) {
            a = launch(extra)
            shows(a, expected.first, expected.second)
            // The extra is the failure message, and exactly one filter button is active: the one
            // whose tag matches.
            assertEquals(extra, listOf(tag), a.filters.filter { it.active }.map { it.tag })
        }
        // The active button shows the community's accent colour, the others grey.
        fun colour(b: EventFilterButton) = (b.binding.viewEventBackground.background as ColorDrawable).color
        // NotAttending is the active button here, and Past is one of the inactive buttons.
        assertEquals(a.currentCommunity.accentColor, colour(a.binding.activityEventsNotAttendingFilter))
        assertEquals(ContextCompat.getColor(a, R.color.divider_gray), colour(a.binding.activityEventsPastFilter))

        val layout = a.binding.activityEventsZeroStateLayout
        // NotAttending has no events, so the layout shows EMPTY.
        assertEquals(State.EMPTY, layout.state)
        // Before the first answer the spinner stays instead of the empty message.
        a.connectViews(Observable.just(Model()))
        assertEquals(State.INITIAL_LOADING, layout.state)

        // The server is stopped and cleared so the refresh fails and tearDown does not stop it
        // twice.
        server!!.stop()
        server = null
        a.onRefresh()
        TestSupport.waitUntil { layout.state == State.ERROR }
        // After the failure the layout shows ERROR and the refresh indicator is no longer
        // spinning.
        assertFalse(a.binding.activityEventsRefreshLayout.isRefreshing)
    }

    @Test
    fun customFilterRoundTrip() {
        val a = launch()
        shows(a, Filter.PresentAndFuture, upcoming)

        // The filters button starts the sheet. With no custom filter applied yet, its EXTRA_FILTER
        // is null.
        a.binding.activityEventsFilters.performClick()
        val request = shadowOf(a).nextStartedActivity
        assertEquals(EventsFilterSheetActivity::class.java.name, request.component!!.className)
        assertNull(request.getParcelableExtra<FilterOptions>(EventsFilterSheetActivity.EXTRA_FILTER))
        val sheet = Robolectric.buildActivity(EventsFilterSheetActivity::class.java, request).setup().get()
        with(sheet.containerBinding) {
            // Picks the Meetup type, the Future tense and the Maybe status, then Apply returns
            // RESULT_OK with the options.
            activityEventsFilterSheetMeetup.performClick()
            activityEventsFilterSheetFuture.performClick()
            activityEventsFilterSheetMaybe.performClick()
        }
        sheet.footerBinding.activityEventsFilterSheetFooterApply.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).resultCode)
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(sheet).resultIntent)

        // The three picks become the FUTURE index filter plus one value each for event_type and
        // current_user_event_attendee_status. Only ev-6 matches.
        val custom = Filter.Custom(
            IndexFilter.FUTURE,
            mapOf("event_type" to listOf("meetup"), "current_user_event_attendee_status" to listOf("maybe"))
        )
        shows(a, custom, listOf("ev-6"))
        assertEquals(View.VISIBLE, a.binding.activityEventsCustomFilter.visibility)
        assertEquals(View.GONE, a.binding.activityEventsQuickFilters.visibility)
        // The count in the title matches the three options picked.
        assertEquals("Filters (3)", a.binding.activityEventsCustomFilter.binding.viewEventFilterTitle.text.toString())

        // The sheet opens again with the options last applied; cancel hands nothing back.
        a.binding.activityEventsFilters.performClick()
        // Reopening the sheet starts it with the options last applied, so its checkboxes start as
        // they were left.
        val again = Robolectric.buildActivity(EventsFilterSheetActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertEquals(FilterOptions(mutableSetOf(Event.EventType.MEETUP), Tense.FUTURE, mutableSetOf(Event.RsvpStatus.MAYBE)), again.options)
        with(again.containerBinding) {
            assertEquals(listOf(false, true, true, true), listOf(activityEventsFilterSheetOnline,
                activityEventsFilterSheetMeetup, activityEventsFilterSheetFuture, activityEventsFilterSheetMaybe).map { it.isChecked })
        }
        // A cancelled sheet returns RESULT_CANCELED, and nothing is handed back to the list.
        again.footerBinding.activityEventsFilterSheetFooterCancel.performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).resultCode)

        // Tapping the custom filter removes it: the quick filters come back with their events.
        a.binding.activityEventsCustomFilter.performClick()
        // Tapping the custom filter clears it: the present and future events return, and their
        // quick filter is active again.
        shows(a, Filter.PresentAndFuture, upcoming)
        assertEquals(View.GONE, a.binding.activityEventsCustomFilter.visibility)
        assertEquals(View.VISIBLE, a.binding.activityEventsQuickFilters.visibility)
        assertTrue(a.binding.activityEventsPresentFutureFilter.active)
    }

    @Test
    fun cardMenuSharesTheEventsLink() {
        val a = launch()
        shows(a, Filter.PresentAndFuture, upcoming)
        val url = "https://example.org/events/ev-1"

        /** Opens the first card's menu and taps item [position]: 0 copy link, 2 share (dividers between). */
        fun pick(position: Int) {
            // Each call opens the first card's menu again, since a pick closes it.
            card(a, 0).binding.viewHolderEventLargeMenu.performClick()
            val menu = ShadowDialog.getLatestDialog()
            val list = menu.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
            // The wait for 6 rows lets the dialog's ListView create its item views before one is
            // clicked.
            TestSupport.waitUntil { list.childCount == 6 }
            // The clicked child view, its position and its item id go together to the list's click
            // handler.
            list.performItemClick(list.getChildAt(position), position, list.adapter.getItemId(position))
            assertFalse(menu.isShowing)
        }

        pick(0)
        val clipboard = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(url, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())

        // Position 2 starts a chooser whose wrapped intent carries the share URL as EXTRA_TEXT.
        pick(2)
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(url, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // An event without a share_url has no menu.
        val shown = ShadowDialog.getLatestDialog()
        // Under the Maybe filter the only card is ev-6, which has no share_url.
        a.binding.activityEventsMaybeFilter.performClick()
        shows(a, Filter.Maybe, listOf("ev-6"))
        card(a, 0).binding.viewHolderEventLargeMenu.performClick()
        // The latest dialog is still the earlier menu, so tapping ev-6's menu showed no new
        // dialog.
        assertSame(shown, ShadowDialog.getLatestDialog())
    }
}
