/*
 * Opens three screens with Robolectric (an event, its attendees sheet, and direct-messaging
 * settings for u-ada and u-finn). On each it taps a user, or for the event also calls the mention
 * span in the description. It then checks that every resulting intent starts UserActivity and that
 * the profile shows that user's name, handle and bio. open builds any activity from an intent's
 * component class, all flattens a view tree with parents before their children, and tap waits for
 * the deepest clickable view whose texts contain the name.
 */
package com.pelbetra.base.profile

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import com.pelbetra.base.TestSupport
import com.pelbetra.base.activities.DirectMessagingSettingsActivity
import com.pelbetra.base.activities.UserActivity
import com.pelbetra.base.dm.DirectMessagesTest.Companion.texts
import com.pelbetra.base.dm.ServerTest
import com.pelbetra.base.models.Event
import com.pelbetra.base.utils.IntentFactory
import com.pelbetra.base.views.LinkedTextView
import org.junit.Test
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A tapped user (event host, mention in an event's text, attendee, chat member) opens their profile. */
@RunWith(RobolectricTestRunner::class)
class UserProfileTest : ServerTest() {

    /**
     * setup runs the activity through create, start and resume; the intent must name a component,
     * or the !! throws.
     */
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()

    /**
     * Pre-order: each parent comes before its children, so among nested matches the child is
     * listed later.
     */
    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /** Waits for the innermost tappable view that shows [text] in [activity], and taps it. */
    private fun tap(activity: Activity, text: String): Intent {
        lateinit var row: View
        TestSupport.waitUntil {
            // lastOrNull picks the last match in that order, so an inner clickable view wins over
            // a clickable container that shows the same text.
            all(activity.window.decorView).lastOrNull { it.hasOnClickListeners() && texts(it).any { t -> text in t } }?.also { row = it } != null
        }
        row.performClick()
        // The intent the tap started, or null if none was started.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun eachTappedUserOpensTheirProfile() {
        val event = open(IntentFactory.event(app, "ev-1"))
        val host = tap(event, "Chen Li")
        // The description's mention of Bo.
        val description = all(event.window.decorView).filterIsInstance<LinkedTextView>()
            .first { "led by" in it.text.toString() }
        val spans = (description.text as Spanned).getSpans(0, description.text.length, ClickableSpan::class.java)
        // Finds the span by its class's simple name and calls onClick directly, as a tap on the
        // text would.
        spans.first { it.javaClass.simpleName == "MentionSpan" }.onClick(description)
        val mention = shadowOf(event).nextStartedActivity

        val sheet = open(IntentFactory.eventAttendees(app, "ev-1", Event.AttendeeCounts(1, 2, 0)))
        val attendee = tap(sheet, "Bo Berg")

        val settings = open(
            Intent(app, DirectMessagingSettingsActivity::class.java)
                .putStringArrayListExtra(DirectMessagingSettingsActivity.USER_IDS, arrayListOf("u-ada", "u-finn"))
        )
        val member = tap(settings, "Finn Ortiz")

        val expected = mapOf(
            host to listOf("Chen Li", "@chen", "Photographer of early mornings."),
            mention to listOf("Bo Berg", "@bo", "Coach. Ask me about intervals."),
            attendee to listOf("Bo Berg", "@bo", "Coach. Ask me about intervals."),
            member to listOf("Finn Ortiz", "@finn", "Ultra in training."),
        )
        // Each profile is opened fresh and polled until it shows text; its texts must then be
        // exactly the three expected strings, in order.
        for ((intent, shown) in expected) {
            assertEquals(UserActivity::class.java.name, intent.component!!.className)
            val profile = open(intent)
            TestSupport.waitUntil { texts(profile.window.decorView).isNotEmpty() }
            assertEquals(shown, texts(profile.window.decorView))
        }
    }
}
