/*
 * Loads the signed-in user's chats through DirectMessagingService when the screen is created, when
 * it restarts and on pull-to-refresh. Each load disposes the previous subscription, so only the
 * newest reply reaches onLoaded or onLoadFailed. The adapter shares the current user and community
 * with both of its delegates, and this activity serves as their selection listener. The zero state
 * follows the adapter's item count, as on the blocks screen.
 */
package com.pelbetra.base.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelbetra.base.R
import com.pelbetra.base.adapters.ConversationsAdapter
import com.pelbetra.base.adapters.delegates.AbstractConversationDelegate
import com.pelbetra.base.adapters.delegates.ConversationGroupDelegate
import com.pelbetra.base.adapters.delegates.ConversationSingleDelegate
import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.base.models.ChatUser
import com.pelbetra.base.rx.defaultThreadComposition
import com.pelbetra.base.services.DirectMessagingService
import com.pelbetra.base.utils.realtime.PresenceClient
import com.pelbetra.base.views.ZeroStateLayout
import io.reactivex.disposables.Disposable
import timber.log.Timber
import javax.inject.Inject

/**
 * The signed-in user's direct message chats, most recent first: two-member chats through
 * ConversationSingleDelegate, larger ones through ConversationGroupDelegate. Selecting one opens
 * DirectMessagingActivity with the chat's user ids. The list is loaded again when the screen
 * comes back (unread counts, last messages, names and settings change in the chat) and on
 * pull-to-refresh.
 */
class ConversationsActivity : HoneycommbActivity(), AbstractConversationDelegate.Listener,
    SwipeRefreshLayout.OnRefreshListener {

    @Inject
    lateinit var directMessagingService: DirectMessagingService

    @Inject
    lateinit var presence: PresenceClient

    /**
     * The adapter is set in onCreate, and onDestroy checks that it was initialized before
     * releasing it.
     */
    lateinit var adapter: ConversationsAdapter
        private set

    private val zeroState: ZeroStateLayout by lazy { findViewById(R.id.activity_conversations_zero_state) }
    private val refresh: SwipeRefreshLayout by lazy { findViewById(R.id.activity_conversations_refresh) }

    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversations)
        val app = application as PotatoApplication
        app.viewComponent.inject(this)

        val back: View = findViewById(R.id.activity_conversations_back)
        back.setOnClickListener { finish() }

        // The activity is passed twice to each delegate: first as the context and last as the
        // listener that receives onConversationSelected.
        adapter = ConversationsAdapter(
            listOf(
                ConversationSingleDelegate(this, app.currentUser, app.currentCommunity, presence, this),
                ConversationGroupDelegate(this, app.currentUser, app.currentCommunity, this),
            )
        )
        zeroState.setEmptyMessage(getString(R.string.activity_conversations_empty))
        zeroState.recyclerView.adapter = adapter
        zeroState.state = ZeroStateLayout.State.INITIAL_LOADING
        refresh.setOnRefreshListener(this)

        load()
    }

    /**
     * onRestart is not called on the first start, so it does not repeat the load that onCreate
     * begins.
     */
    override fun onRestart() {
        super.onRestart()
        // Back from a chat: its unread count and last message time have changed.
        load()
    }

    override fun onDestroy() {
        request?.dispose()
        if (this::adapter.isInitialized) {
            adapter.onDestroy()
        }
        super.onDestroy()
    }

    override fun onRefresh() {
        load()
    }

    override fun onConversationSelected(chatUser: ChatUser) {
        // A chat whose users are null opens DirectMessagingActivity with an empty id list, and
        // that activity finishes at once.
        val userIds = (chatUser.chat.users ?: emptyList()).map { it.id }
        startActivity(
            Intent(this, DirectMessagingActivity::class.java)
                .putStringArrayListExtra(DirectMessagingActivity.USER_IDS, ArrayList(userIds))
        )
    }

    /**
     * Loads the chats, replacing a load still on its way.
     */
    fun load() {
        // Without the dispose, a slower, earlier reply could arrive last and overwrite a newer
        // list.
        request?.dispose()
        request = directMessagingService.getDirectMessages().defaultThreadComposition().subscribe(
            { chatUsers -> onLoaded(chatUsers) },
            { error -> onLoadFailed(error) }
        )
    }

    private fun onLoaded(chatUsers: List<ChatUser>) {
        refresh.isRefreshing = false
        // Most recent first; chats without any message last.
        adapter.setChatUsers(chatUsers.sortedByDescending { it.chat.lastMessageAt?.millis ?: Long.MIN_VALUE })
        showListState()
    }

    private fun onLoadFailed(error: Throwable) {
        Timber.e(error, "%s: could not load the chats", TAG)
        refresh.isRefreshing = false
        // When rows are already shown they stay, and a toast reports the failure; the ERROR state
        // appears only over an empty list.
        if (adapter.itemCount == 0) {
            zeroState.state = ZeroStateLayout.State.ERROR
        } else {
            Toast.makeText(this, R.string.error_generic, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showListState() {
        // LOADING is the state used whenever the list has rows.
        zeroState.state = if (adapter.itemCount == 0) ZeroStateLayout.State.EMPTY else ZeroStateLayout.State.LOADING
    }

    companion object {
        private const val TAG = "ConversationsActivity"
    }
}
