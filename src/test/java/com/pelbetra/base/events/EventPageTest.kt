/*
 * Drives EventActivity and the sheets it opens through Robolectric, against a StubServer that
 * TestSupport starts before each test and stops after it. Each page built with open is kept in
 * opened, so tearDown can take it through pause, stop and destroy before it resets RxJava's
 * scheduler hooks and stops the server. Tests wait for loads with TestSupport.waitUntil on what
 * the screen shows, such as the progress being hidden and the footer having text. They read text
 * straight from view bindings and check what the server now holds by fetching it over HTTP with
 * served. Sheets are built by hand from the intent the page started, and their results are handed
 * back with receiveResult.
 */
package com.pelbetra.base.events

import android.content.ClipboardManager
import android.content.Context
import android.view.*
import android.widget.*
import androidx.test.core.app.ApplicationProvider
import com.pelbetra.base.R
import com.pelbetra.base.TestSupport
import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.base.activities.*
import com.pelbetra.base.fragments.EventAttendeesListFragment
import com.pelbetra.base.utils.IntentFactory
import com.pelbetra.base.views.*
import com.pelbetra.stubserver.StubServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** An event's page against the stand-in server, used as a user would. */
@RunWith(RobolectricTestRunner::class)
class EventPageTest {
    private lateinit var server: StubServer

    /**
     * The server is assigned here before each test, and tearDown stops it.
     */
    @Before fun setUp() { server = TestSupport.startServer() }

    /**
     * Holds the controllers that tearDown must finish: every page built through open or loaded,
     * and the fullscreen media activity.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * The order matters: activities are destroyed while the server still runs, then
     * RxJavaPlugins.reset removes any scheduler hook a test left (such as the TestScheduler in
     * pageShowsTheEventOfTheJsonFile), and the server is stopped last.
     */
    @After fun tearDown() { opened.forEach { it.pause().stop().destroy() }; RxJavaPlugins.reset(); server.stop() }

    /**
     * Builds EventActivity from the intent IntentFactory.event makes for id and runs Robolectric's
     * setup lifecycle, then records the controller. It returns before the event has loaded.
     */
    private fun open(id: String): ActivityController<EventActivity> =
        Robolectric.buildActivity(EventActivity::class.java, IntentFactory.event(ApplicationProvider.getApplicationContext(), id)).setup().also { opened += it }

    /**
     * A page counts as loaded when both conditions hold: the progress is GONE and the footer shows
     * some text. A page that never loads (such as ev-404) would keep this waiting, so such pages
     * go through open instead.
     */
    private fun loaded(id: String): EventActivity = open(id).get().also { a ->
        TestSupport.waitUntil { a.binding.activityEventProgress.visibility == View.GONE && footerText(a).isNotEmpty() }
    }

    /**
     * The footer shows either the RSVP button or an info block. The RSVP button's label is
     * returned when its container is visible, otherwise the info title, for example "RSVP" for
     * ev-1 and "Event canceled" for ev-5.
     */
    private fun footerText(a: EventActivity) = a.binding.activityEventFooterView.binding.run {
        if (viewEventFooterRsvpButtonContainer.visibility == View.VISIBLE) viewEventFooterRsvpButtonText.s else viewEventFooterInfoTitle.s
    }

    /**
     * The direct children of the detail container, in order, so tests can compare the sequence of
     * section classes.
     */
    private fun details(a: EventActivity) = a.binding.activityEventDetailContainer.let { c -> (0 until c.childCount).map { c.getChildAt(it) } }

    private val TextView.s get() = text.toString()

    /**
     * Collects, depth first, the text of every TextView under v. Buttons and other TextView
     * subclasses count too, and views that are neither a TextView nor a ViewGroup add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.s)
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** What the stand-in serves to the signed-in user (token-ada). */
    private fun served(path: String): String {
        // Reads straight from the server on TestSupport.PORT, without the app, so the test sees
        // what was stored.
        val c = URL("http://127.0.0.1:${TestSupport.PORT}/$path").openConnection() as HttpURLConnection
        // The token makes the server answer for Ada, so attendees/me is Ada's own RSVP.
        c.setRequestProperty("Authorization", "Bearer token-ada")
        // A status other than 200 comes back as text like "HTTP 404", so a missing RSVP can be
        // asserted as a plain string.
        return if (c.responseCode == 200) c.inputStream.reader().readText() else "HTTP ${c.responseCode}"
    }

    @Test
    fun pageShowsTheEventOfTheJsonFile() {
        // The progress shows while the event is on its way (requests held until released; sign-in first).
        PotatoApplication.instance.currentCommunity
        // The hook must be set before open so the page's io work is scheduled on this
        // TestScheduler and only runs at triggerActions.
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        val a = open("ev-1").get()
        assertEquals(View.VISIBLE, a.binding.activityEventProgress.visibility)
        // Work already queued on the TestScheduler stays there, while anything scheduled after the
        // reset uses the normal io scheduler, so the later loads of ev-5 and ev-404 are not held.
        RxJavaPlugins.reset()
        io.triggerActions()
        // Ada has no RSVP here: the 404 of attendees/me still shows the page
        TestSupport.waitUntil { a.binding.activityEventProgress.visibility == View.GONE && footerText(a).isNotEmpty() }
        // The expected values are ev-1's data on the server: its title, its type, a filled date
        // line and 3 media items in the carousel.
        a.binding.run {
            assertEquals("Sunrise Riverside Run", activityEventTextViewTitle.s)
            assertEquals("Meetup", activityEventTextViewEventType.s)
            assertTrue(activityEventTextViewDatePlace.s.isNotBlank())
            assertEquals(3, activityEventCarouselMediaView.adapter.itemCount)
            assertEquals(View.VISIBLE, activityEventViewPagerIndicator.visibility)
        }
        // For an event that is not cancelled, the detail container holds these six sections in
        // this order.
        assertEquals(
            listOf(EventAttendingView::class, EventDetailView::class, EventAboutView::class, EventLocationView::class,
                EventDetailBenefitsView::class, EventHostsSpeakersGuestView::class),
            details(a).map { it::class })
        assertEquals(View.GONE, a.detailView.visibility) // details and the exact place are for attendees only
        // Without an RSVP only the approximate place is shown. rsvpRoundTrip shows it switching to
        // the exact address once Ada is going.
        assertEquals("Near Harbour Park, London", a.locationView.binding.viewEventLocationAddress.s)
        assertEquals("18 spots left - 2 going - 1 interested", a.attendingView.binding.viewEventAttendingAttendeeCounts.s)
        assertEquals("RSVP", footerText(a))

        // ev-5 is cancelled: only the cancelled notice and the hosts remain, and the footer shows
        // the info title.
        val cancelled = loaded("ev-5")
        assertEquals(listOf(EventCancelledView::class, EventHostsSpeakersGuestView::class), details(cancelled).map { it::class })
        assertEquals("Event canceled", footerText(cancelled))

        // ev-404 never loads, so open is used rather than loaded, and the test waits for the page
        // to finish itself.
        val missing = open("ev-404").get()
        TestSupport.waitUntil { missing.isFinishing }
        assertEquals("This event could not be loaded.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rsvpRoundTrip() {
        val a = loaded("ev-1")
        // Going through the sheet's attending label, the RSVP is saved on the server and reflected
        // back on the page.
        rsvp(a) { it.binding.activityEventRsvpSheetAttendingLabel.performClick() }
        TestSupport.waitUntil { footerText(a) == "Going" }
        // Ada's RSVP takes one spot (18 to 17) and adds one to going (2 to 3), while the
        // interested count stays at 1.
        assertEquals("17 spots left - 3 going - 1 interested", a.attendingView.binding.viewEventAttendingAttendeeCounts.s)
        // With an RSVP the attendee-only details appear, the exact address shows in both the
        // details and the location view, and the disclaimer is hidden.
        assertEquals(View.VISIBLE, a.detailView.visibility)
        assertTrue("Harbour Park, 1 Quay Street" in texts(a.detailView))
        assertEquals("Harbour Park, 1 Quay Street", a.locationView.binding.viewEventLocationAddress.s)
        assertEquals(View.GONE, a.locationView.binding.viewEventLocationDisclaimer.visibility)
        // The pattern allows whitespace after the colon, so the check does not depend on how the
        // server formats its JSON.
        assertTrue(Regex("\"status\":\\s*\"attending\"") in served("events/ev-1/attendees/me"))
        // A tap on the map opens the exact place once, however often the page was drawn.
        shadowOf(a).clearNextStartedActivities()
        a.locationView.mapView.performClick()
        // nextStartedActivity removes the intent it returns, so a null on the second call shows
        // the tap started exactly one activity.
        assertNotNull(shadowOf(a).nextStartedActivity)
        assertNull(shadowOf(a).nextStartedActivity)

        // The sheet opens with "attending" checked; tapping it again leaves no selection: the RSVP goes.
        rsvp(a) {
            assertTrue(it.binding.activityEventRsvpSheetAttendingRadio.isChecked)
            it.binding.activityEventRsvpSheetAttendingLabel.performClick()
        }
        TestSupport.waitUntil { footerText(a) == "RSVP" }
        assertEquals(View.GONE, a.detailView.visibility)
        // Once the RSVP is deleted, the server has no attendee record for Ada, and served reports
        // the 404.
        assertEquals("HTTP 404", served("events/ev-1/attendees/me"))
        // Neither the address nor the map opens the exact place any more.
        shadowOf(a).clearNextStartedActivities()
        // Both taps come after clearing the started activities, so the null below covers both the
        // address and the map.
        a.locationView.binding.viewEventLocationAddress.performClick()
        a.locationView.mapView.performClick()
        assertNull(shadowOf(a).nextStartedActivity)
    }

    /** Footer button -> the sheet the page asks for -> [act] -> Save -> its result back to the page. */
    private fun rsvp(a: EventActivity, act: (EventRsvpSheetActivity) -> Unit) {
        // Idling the main looper runs whatever the click queued, before the intent the page
        // started for a result is read.
        a.binding.activityEventFooterView.binding.viewEventFooterRsvpButtonRoundedContainer.performClick()
        shadowOf(a.mainLooper).idle()
        // The same request intent builds the sheet and is later passed to receiveResult, so the
        // result reaches the page under the request it made.
        val request = shadowOf(a).nextStartedActivityForResult.intent
        val sheet = Robolectric.buildActivity(EventRsvpSheetActivity::class.java, request).setup().get()
        act(sheet)
        sheet.footerBinding.activityEventRsvpSheetFooterSave.performClick()
        // The sheet's result code and intent are passed on exactly as the sheet set them after
        // Save.
        shadowOf(a).receiveResult(request, shadowOf(sheet).resultCode, shadowOf(sheet).resultIntent)
    }

    @Test
    fun shareMenuOnlyWithShareUrl() {
        // ev-3 has no share URL: tapping the menu button shows no dialog. This relies on no dialog
        // having been shown earlier in this test.
        val noUrl = loaded("ev-3")
        noUrl.binding.activityEventFooterView.binding.viewEventFooterMenuButtonContainer.performClick()
        shadowOf(noUrl.mainLooper).idle()
        assertNull(ShadowDialog.getLatestDialog())

        val a = loaded("ev-1")
        a.binding.activityEventFooterView.binding.viewEventFooterMenuButtonContainer.performClick()
        shadowOf(a.mainLooper).idle()
        // The menu dialog's content view holds a ListView as its first child. Item labels are read
        // by asking the adapter for each row's view.
        val list = (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as ListView
        val items = (0 until list.adapter.count).mapNotNull { (list.adapter.getView(it, null, list) as? TextView)?.s }
        assertEquals(listOf("Copy link", "Share…", "Close"), items)
        // Position 0 is "Copy link", which puts ev-1's share URL on the clipboard.
        list.performItemClick(list, 0, list.adapter.getItemId(0))
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("https://example.org/events/ev-1", clip.getItemAt(0).text.toString())
    }

    @Test
    fun attendeesSheetAndFullscreenMedia() {
        val a = loaded("ev-1")
        // Tapping the attending section starts the attendees sheet, which is then built from that
        // intent.
        a.attendingView.performClick()
        val sheet = Robolectric.buildActivity(EventAttendeesSheetActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        val tabs = sheet.binding.activityEventAttendeesSheetTabLayout
        // Tab titles carry the counts per status: 2 going, 1 maybe and 1 not going.
        assertEquals(listOf("Going (2)", "Maybe (1)", "Not going (1)"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Tab index 2 is "Not going", and its list fragment is found under the tag "f2". rows
        // waits until that list has laid out its one row.
        tabs.selectTab(tabs.getTabAt(2))
        TestSupport.waitUntil { rows(sheet, 2).size == 1 }
        assertEquals(listOf("Finn Ortiz"), rows(sheet, 2).map { it.findViewById<TextView>(R.id.view_user_picker_sheet_name).s })
        // The list's view made again, as on coming back from the back stack, shows the list.
        val list = sheet.supportFragmentManager.findFragmentByTag("f2") as EventAttendeesListFragment
        // commitNow applies each transaction at once, so the fragment's view is torn down and made
        // again before the wait below.
        sheet.supportFragmentManager.beginTransaction().detach(list).commitNow()
        sheet.supportFragmentManager.beginTransaction().attach(list).commitNow()
        TestSupport.waitUntil { list.binding.fragmentEventAttendeesListZeroStateLayout.state == ZeroStateLayout.State.LOADING }

        // The fullscreen viewer gets the same 3 media items as the page's carousel. Its controller
        // joins opened so tearDown finishes it.
        a.binding.activityEventFullscreenMediaButton.performClick()
        val full = Robolectric.buildActivity(FullscreenMediaActivity::class.java, shadowOf(a).nextStartedActivity).setup().also { opened += it }.get()
        assertEquals(3, full.findViewById<CarouselMediaView>(R.id.activity_fullscreen_media_carousel).adapter.itemCount)
    }

    /** The rows that the list of tab [page] shows (laid out on a phone-sized screen). */
    private fun rows(sheet: EventAttendeesSheetActivity, page: Int): List<View> {
        // The sheet is measured and laid out at 1080 by 1920 pixels so the RecyclerView creates
        // its row views. Without a layout pass there would be no children to count.
        sheet.window.decorView.apply { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) }
        // Returns an empty list while the tab's fragment does not exist yet, so a waitUntil on the
        // row count keeps polling.
        val fragment = sheet.supportFragmentManager.findFragmentByTag("f$page") as? EventAttendeesListFragment ?: return emptyList()
        val list = fragment.binding.fragmentEventAttendeesListZeroStateLayout.recyclerView
        // Only rows the RecyclerView has created as children are returned, not every item in its
        // adapter.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)
}
