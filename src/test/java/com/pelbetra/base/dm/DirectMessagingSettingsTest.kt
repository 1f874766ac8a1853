/*
 * Opens DirectMessagingSettingsActivity for a result, with the member ids in the intent, against
 * the server of ServerTest. One test reads the chat name and the member rows, then renames the
 * chat through a ChatNameActivity built by hand from the started intent. It then checks the result
 * sent back by the title button and the name stored on the server. The other test flips the
 * messaging toggle, then stops the server before flipping notifications, so that change fails and
 * the toggle returns to its earlier state.
 */
package com.pelbetra.base.dm

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import com.pelbetra.base.R
import com.pelbetra.base.TestSupport
import com.pelbetra.base.activities.ChatNameActivity
import com.pelbetra.base.activities.DirectMessagingSettingsActivity
import com.pelbetra.base.activities.DirectMessagingSettingsActivity.Companion.USER_IDS
import com.pelbetra.base.dm.DirectMessagesTest.Companion.texts
import org.junit.Test
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The settings of a direct message chat, against the stand-in server (signed in as Ada). */
@RunWith(RobolectricTestRunner::class)
class DirectMessagingSettingsTest : ServerTest() {

    /**
     * Launched for a result, so scenario.result holds the result code and data once the activity
     * finishes.
     */
    private fun launch(vararg userIds: String) = ActivityScenario.launchActivityForResult<DirectMessagingSettingsActivity>(
        Intent(app, DirectMessagingSettingsActivity::class.java).putStringArrayListExtra(USER_IDS, arrayListOf(*userIds))
    )

    /**
     * Reads the server's current list on every call; first throws if no chat has that id.
     */
    private fun serverChat(chatId: String) = app.directMessagingService.getDirectMessages().blockingFirst().first { it.chatId == chatId }

    @Test
    fun showsNameAndMembersRenamesInChatNameAndReturnsTheIds() {
        // These four ids match the named group chat-2, and the result must return them in this
        // same order.
        val ids = arrayListOf("u-ada", "u-chen", "u-dana", "u-finn")
        launch(*ids.toTypedArray()).use { scenario ->
            scenario.onActivity { activity ->
                val name = activity.binding.activityDirectMessagingSettingsChatName
                TestSupport.waitUntil { name.text.toString() == "Trail crew" }
                // Name and follow status come in pairs, in member order; Ada's own row reads You.
                assertEquals(
                    listOf("Ada Quinn", "You", "Chen Li", "Following", "Dana Moss", "Not following", "Finn Ortiz", "Not following"),
                    texts(activity.binding.activityDirectMessagingSettingsUsers)
                )

                name.performClick()
                // Robolectric does not run the started intent, so the rename screen is built and
                // set up from it by hand.
                val renaming = Robolectric.buildActivity(ChatNameActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
                val input = renaming.findViewById<EditText>(R.id.activity_chat_name_input)!!
                TestSupport.waitUntil { input.text.toString() == "Trail crew" }
                input.setText("Dawn patrol")
                renaming.findViewById<View>(R.id.activity_chat_name_save)!!.performClick()
                // A save both updates the name on the settings screen and finishes the rename
                // screen.
                TestSupport.waitUntil { name.text.toString() == "Dawn patrol" && renaming.isFinishing }

                activity.findViewById<View>(R.id.view_holder_settings_title_button)!!.performClick()
            }
            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
            assertEquals(ids, scenario.result.resultData.getStringArrayListExtra(USER_IDS))
        }
        // The new name is stored on the server, not only shown on screen.
        assertEquals("Dawn patrol", serverChat("chat-2").chat.name)
    }

    @Test
    fun togglesChangeTheServerAndGoBackWhenTheChangeFails() {
        launch("u-ada", "u-bo").use { scenario ->
            scenario.onActivity { activity ->
                val name = activity.binding.activityDirectMessagingSettingsChatName
                // A chat with no name shows the default chat-name string.
                TestSupport.waitUntil { name.text.toString() == activity.getString(R.string.activity_direct_messaging_settings_chat_name) }
                val messaging = activity.binding.activityDirectMessagingSettingsToggleMessaging
                val notifications = activity.binding.activityDirectMessagingSettingsToggleNotifications
                assertEquals(true to true, messaging.isChecked to notifications.isChecked)

                messaging.performClick()
                // Polls the server itself, which re-reads the chat on each pass.
                TestSupport.waitUntil { !serverChat("chat-1").allowMessaging() }

                // With the server stopped, the notifications change fails.
                server.stop()
                notifications.performClick()
                TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == notifications.getErrorText() }
                // The failed toggle goes back to checked, while messaging keeps the change that
                // succeeded.
                assertEquals(false to true, messaging.isChecked to notifications.isChecked)
            }
        }
    }
}
