/*
 * Checks ConversationsAdapter and GroupChatAdapter directly, on a themed plain Application context
 * with no server. Each listener is a java.lang.reflect.Proxy recorder that appends its calls to
 * one shared list, so the final assertion pins which callbacks fired, with their arguments and
 * order. rows creates and binds a holder for every adapter position under a detached FrameLayout.
 * Visibility and padding therefore come from binding alone, with no layout pass.
 */
package com.pelbetra.base.dm

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.pelbetra.base.R
import com.pelbetra.base.adapters.ConversationsAdapter
import com.pelbetra.base.adapters.GroupChatAdapter
import com.pelbetra.base.adapters.GroupChatAdapter.Companion.FLAG_COPY_TEXT
import com.pelbetra.base.adapters.GroupChatAdapter.Companion.FLAG_REPLY
import com.pelbetra.base.adapters.delegates.*
import com.pelbetra.base.models.*
import com.pelbetra.base.utils.AndroidUtils
import com.pelbetra.base.utils.GsonFactory
import com.pelbetra.base.utils.realtime.PresenceClient
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules the direct message screens rest on; no server (a plain Application). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatRulesTest {

    /**
     * AppTheme is wrapped over the application context so that inflated layouts can resolve the
     * app's theme attributes.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
    private val parent = FrameLayout(context)
    private val presence = object : PresenceClient {
        // Every user reports as absent.
        override fun isPresent(userId: String) = false
    }
    private val calls = mutableListOf<String>()

    /** A listener of type [T] that writes down each call: "method arg1 arg2". */
    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
        calls += (listOf(m.name) + (args ?: arrayOf()).map { (it as? ChatMessage)?.id ?: it }).joinToString(" ")
        null
    } as T

    /**
     * Parsed through the app's Gson, as a user from the server would be; id, name and username are
     * all the given string.
     */
    private fun user(id: String) = GsonFactory.defaultGson().fromJson("""{"id": "$id", "name": "$id", "username": "$id"}""", User::class.java)
    private val ada = user("u-ada")
    private val bo = user("u-bo")

    /**
     * With no members, users stays null rather than becoming an empty list.
     */
    private fun chatUser(id: String, vararg members: User, archived: Boolean = false) = ChatUser().apply {
        this.id = id
        isArchived = archived
        chat = Chat().apply { users = members.toList().takeIf { it.isNotEmpty() } }
    }

    /**
     * Runs the adapter's own view-type, create and bind path for each position; the cast lets
     * bindViewHolder take a holder of any type.
     */
    private fun rows(adapter: RecyclerView.Adapter<*>) = (0 until adapter.itemCount).map { i ->
        adapter.createViewHolder(parent, adapter.getItemViewType(i)).also { (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(it, i) }
    }

    @Test
    fun conversationsGoToTheSingleOrGroupDelegateAndArchivedOnesAreLeftOut() {
        val listener = recorder<AbstractConversationDelegate.Listener>()
        val adapter = ConversationsAdapter(listOf(
            ConversationSingleDelegate(context, ada, Community(), presence, listener),
            ConversationGroupDelegate(context, ada, Community(), listener),
        ))
        // Five chats go in and two are kept: the archived chat, the chat with only Ada and the
        // chat with no users are all left out.
        adapter.setChatUsers(listOf(
            chatUser("single", ada, bo), chatUser("group", ada, bo, user("u-chen")),
            chatUser("archived", ada, bo, archived = true), chatUser("alone", ada), chatUser("no-users"),
        ))
        assertEquals(listOf("single", "group"), adapter.chatUsers.map { it.id })
        // Two members go to the single delegate and three to the group delegate.
        assertEquals(listOf("ConversationSingleViewHolder", "ConversationGroupViewHolder"), rows(adapter).map { it.javaClass.simpleName })
    }

    private fun message(id: String, from: User, type: String = ChatMessage.TYPE_MESSAGE, mentions: List<String> = listOf()) =
        ChatMessage().apply { this.id = id; user = from; this.type = type; body = id; mentionedUserIds = mentions }

    @Test
    fun chatRowsTitlesOffsetsMentionsAndTheOptionsOfTheFlags() {
        val messages = listOf(
            message("m1", bo), message("m2", bo, mentions = listOf("u-ada")), message("m3", bo, ChatMessage.TYPE_NAME_CHANGE),
            message("m4", ada), message("m5", bo), message("m6", bo, "poll"),
        )
        // Each call builds a new adapter with a new recorder, but every recorder appends to the
        // same calls list.
        fun rows(flags: Int) = rows(GroupChatAdapter(context, ada, presence, recorder(), GroupChatAdapter.Options(0, flags)).apply { setMessages(messages) })
        val rows = rows(FLAG_REPLY or FLAG_COPY_TEXT)
        // The name-change type gives a system row, Ada's own m4 a sent row, and the unhandled
        // "poll" type an EmptyViewHolder.
        assertEquals(
            listOf("ChatReceivedViewHolder", "ChatReceivedViewHolder", "ChatSystemViewHolder", "ChatSentViewHolder", "ChatReceivedViewHolder", "EmptyViewHolder"),
            rows.map { it.javaClass.simpleName }
        )
        fun view(row: Int, id: Int) = rows[row].itemView.findViewById<View>(id)
        fun shown(row: Int, id: Int) = view(row, id).visibility == View.VISIBLE
        // One title (the name) per run of one sender's messages; a title under another row is offset.
        assertEquals(listOf(true, false, true), listOf(0, 1, 4).map { shown(it, R.id.view_holder_chat_received_name) })
        // m2 continues m1's run, so it has no name and no padding. m5 follows Ada's sent m4, so it
        // starts a new run: its name shows and its container is padded 30dp at the top.
        assertEquals(listOf(0, 0, AndroidUtils.dpToPx(30)), listOf(0, 1, 4).map { view(it, R.id.view_holder_chat_received_container).paddingTop })
        // Only m2 lists u-ada among its mentioned users, so only its mention marker shows.
        assertEquals(listOf(false, true), listOf(0, 1).map { shown(it, R.id.view_holder_chat_received_mention) })
        // The presence dot shows on a received and a sent row.
        assertEquals(listOf(true, true), listOf(shown(0, R.id.view_holder_chat_received_presence), shown(3, R.id.view_holder_chat_sent_presence)))

        // The options of the flags only: reply and copy, no report.
        val options = listOf(R.id.view_chat_options_reply, R.id.view_chat_options_report, R.id.view_chat_options_copy_text)
        // Row 1 is m2, at adapter position 1.
        assertEquals(listOf(true, false, true), options.map { shown(1, it) })
        view(1, R.id.view_holder_chat_received_body).performLongClick()
        assertEquals(true, shown(1, R.id.view_holder_chat_received_options))
        // Clicks each shown option in list order, reply then copy, recorded with m2 and position
        // 1.
        options.filter { shown(1, it) }.forEach { view(1, it).performClick() }
        // Own messages: a long press copies, when the flags allow it.
        view(3, R.id.view_holder_chat_sent_body).performLongClick()
        // A fresh adapter with FLAG_REPLY alone: the long press on its sent row records nothing,
        // so onCopyText m4 appears only once.
        rows(FLAG_REPLY)[3].itemView.findViewById<View>(R.id.view_holder_chat_sent_body).performLongClick()
        // showingOptionsFor comes from the long press on row 1. The hidden report option adds
        // nothing.
        assertEquals(listOf("showingOptionsFor 1", "onChatReplyClicked m2 1", "onCopyText m2 1", "onCopyText m4 3"), calls)
    }
}
