/*
 * Drives ConversationsActivity and DirectMessagingActivity under Robolectric against the server of
 * ServerTest, signed in as Ada. Each step spins the main looper with TestSupport.waitUntil until
 * the shown texts or the adapter count match. It then clicks a conversation row, the options of a
 * received message and the comment bar's send button. Last, it reads chat-1 back from the server
 * to check that the sent message was stored under Ada.
 */
package com.pelbetra.base.dm

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import com.pelbetra.base.R
import com.pelbetra.base.TestSupport
import com.pelbetra.base.activities.*
import com.pelbetra.base.views.ZeroStateLayout
import org.junit.Test
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The conversation list and a chat, against the stand-in server (signed in as Ada). */
@RunWith(RobolectricTestRunner::class)
class DirectMessagesTest : ServerTest() {

    @Test
    fun conversationListShowsTheChatsAndOpensTheSelectedOne() {
        ActivityScenario.launch(ConversationsActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                // Newest first: Finn's chat (an hour ago), Bo's, then the named group chat.
                TestSupport.waitUntil { texts(activity.window.decorView).containsAll(listOf("Finn Ortiz", "Bo Berg", "Trail crew")) }
                // Pins the order by chatId, which the text match alone cannot show.
                assertEquals(listOf("chat-3", "chat-1", "chat-2"), activity.adapter.chatUsers.map { it.chatId })

                val rows = activity.findViewById<ZeroStateLayout>(R.id.activity_conversations_zero_state)!!.recyclerView
                // Position 1 is chat-1, Bo's chat. Robolectric only records the started intent,
                // which nextStartedActivity reads back without launching it.
                rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
                val started = shadowOf(activity).nextStartedActivity
                assertEquals(DirectMessagingActivity::class.java.name, started.component!!.className)
                // Compared as a set, so the order of the ids in the extra does not matter.
                assertEquals(setOf("u-ada", "u-bo"), started.getStringArrayListExtra(DirectMessagingActivity.USER_IDS)!!.toSet())
            }
        }
    }

    @Test
    fun chatShowsTheMessagesAndSendsFromTheCommentBar() {
        val intent = Intent(app, DirectMessagingActivity::class.java)
            .putStringArrayListExtra(DirectMessagingActivity.USER_IDS, arrayListOf("u-ada", "u-bo"))
        ActivityScenario.launch<DirectMessagingActivity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                TestSupport.waitUntil { activity.adapter.itemCount == 3 }
                assertEquals("Bo Berg", activity.binding.activityDirectMessagingTitle.text.toString())
                TestSupport.waitUntil { "Bring a headlamp, @ada" in texts(activity.window.decorView) }

                // Bo's last message: its options report it and reply to it.
                val row = activity.binding.activityDirectMessagingZeroState.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView
                row.findViewById<View>(R.id.view_holder_chat_received_body).performLongClick()
                row.findViewById<View>(R.id.view_chat_options_report).performClick()
                // The report goes to the server; the toast appears once it has succeeded.
                TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.activity_direct_messaging_reported) }
                row.findViewById<View>(R.id.view_chat_options_reply).performClick()

                val input = activity.findViewById<EditText>(R.id.view_comment_bar_input)!!
                // Replying fills the input with the sender's handle and a trailing space.
                assertEquals("@bo ", input.text.toString())
                input.append("See you there ")
                activity.findViewById<View>(R.id.view_comment_bar_send)!!.performClick()
                // The check matches the whole text, so the shown message has lost the trailing
                // space that was typed; the input is then emptied.
                TestSupport.waitUntil { "@bo See you there" in texts(activity.window.decorView) }
                assertEquals("", input.text.toString())
            }
        }
        // Once the scenario has closed, chat-1 is read from the server; its last message is the
        // one sent, with Ada as the author.
        val latest = app.directMessagingService.getMessages("chat-1").blockingFirst().last()
        assertEquals(listOf("@bo See you there", "u-ada"), listOf(latest.body, latest.user.id))
    }

    companion object {
        /** The texts shown under [view], in order. */
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
