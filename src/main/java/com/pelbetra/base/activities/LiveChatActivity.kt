/*
 * Opens the live chat of the post whose id comes in POST_ID, as built by intent(), with the title
 * and picture from the other two extras. onCreate checks the id, injects the chat service and
 * presence client, and builds a copy-only LiveChatAdapter with this activity as both its listener
 * and its chat-interaction handler. It then subscribes to liveChatService for the messages. That
 * one subscription is kept in request and disposed in onDestroy along with the adapter. The
 * adapter's toggle callback flips viewState, and renderViewState shows or hides the picture to
 * match.
 */
package com.pelbetra.base.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.pelbetra.base.R
import com.pelbetra.base.adapters.GroupChatAdapter
import com.pelbetra.base.adapters.LiveChatAdapter
import com.pelbetra.base.adapters.delegates.AbstractGroupChatDelegate
import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.base.models.Attachment
import com.pelbetra.base.models.ChatMessage
import com.pelbetra.base.models.Post
import com.pelbetra.base.rx.defaultThreadComposition
import com.pelbetra.base.services.LiveChatService
import com.pelbetra.base.utils.IntentFactory
import com.pelbetra.base.utils.UrlUtils
import com.pelbetra.base.utils.realtime.PresenceClient
import com.pelbetra.base.views.ZeroStateLayout
import io.reactivex.disposables.Disposable
import timber.log.Timber
import javax.inject.Inject

/**
 * The live chat of a live post, opened from the post in the feed. It shows the post (its
 * picture) above the chat, read-only: introduction rows (LiveChatIntroductionDelegate) and the
 * users' messages ([LiveChatAdapter]). Tapping an introduction row switches between the two
 * views: post and chat, or the chat alone.
 */
class LiveChatActivity : HoneycommbActivity(),
    LiveChatAdapter.Listener,
    AbstractGroupChatDelegate.OnChatInteraction {

    /** What the screen shows: the post above the chat, or the chat alone. */
    enum class ViewState { POST_AND_CHAT, CHAT }

    /**
     * Set by viewComponent.inject in onCreate, which is skipped when the screen closes for a
     * missing post id.
     */
    @Inject
    lateinit var liveChatService: LiveChatService

    /**
     * Handed to the adapter for the users' presence.
     */
    @Inject
    lateinit var presence: PresenceClient

    /**
     * Only initialised once the post id check passes, which is why onDestroy tests isInitialized
     * before calling adapter.onDestroy.
     */
    lateinit var adapter: LiveChatAdapter
        private set

    /**
     * Starts at POST_AND_CHAT each time the activity is created and changes only through
     * viewStateToggled.
     */
    var viewState = ViewState.POST_AND_CHAT
        private set

    private lateinit var media: ImageView
    private lateinit var messages: ZeroStateLayout

    /**
     * Stays null when the screen finishes early, so the dispose in onDestroy does nothing then.
     */
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null or empty id finishes before any view or injection is set up. onDestroy still runs
        // afterwards, hence its null and isInitialized guards.
        val postId = intent.getStringExtra(POST_ID)
        if (postId.isNullOrEmpty()) {
            finish()
            return
        }

        setContentView(R.layout.activity_live_chat)
        val potatoApplication = application as PotatoApplication
        potatoApplication.viewComponent.inject(this)

        findViewById<View>(R.id.activity_live_chat_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.activity_live_chat_title).text = intent.getStringExtra(TITLE)

        media = findViewById(R.id.activity_live_chat_media)
        // A null or empty URL leaves the image blank, while the image view stays visible in
        // POST_AND_CHAT.
        val mediaUrl = intent.getStringExtra(MEDIA_URL)
        if (!mediaUrl.isNullOrEmpty()) {
            Glide.with(media).load(mediaUrl).into(media)
        }

        // Read-only: the long-press options offer copying the text only.
        adapter = LiveChatAdapter(
            this,
            potatoApplication.currentUser,
            presence,
            this,
            this,
            GroupChatAdapter.Options(
                potatoApplication.currentCommunity.accentColor,
                GroupChatAdapter.FLAG_COPY_TEXT
            )
        )

        messages = findViewById(R.id.activity_live_chat_messages)
        messages.setEmptyMessage(getString(R.string.activity_live_chat_empty))
        // Holds until the first result or error from load replaces it.
        messages.state = ZeroStateLayout.State.INITIAL_LOADING
        messages.recyclerView.adapter = adapter

        // Must run after media is assigned, because it reads that lateinit field.
        renderViewState()

        load(postId)
    }

    override fun onDestroy() {
        request?.dispose()
        if (this::adapter.isInitialized) adapter.onDestroy()
        super.onDestroy()
    }

    private fun load(postId: String) {
        request = liveChatService.messages(postId)
            .defaultThreadComposition()
            .subscribe({
                // An empty list switches to the EMPTY state. Otherwise the list scrolls to its
                // last index, for example position 4 for 5 messages.
                adapter.setMessages(it)
                if (it.isEmpty()) {
                    messages.state = ZeroStateLayout.State.EMPTY
                } else {
                    messages.state = ZeroStateLayout.State.LOADING
                    messages.recyclerView.scrollToPosition(it.size - 1)
                }
            }, {
                Timber.e(it, "Could not load the live chat of %s", postId)
                messages.state = ZeroStateLayout.State.ERROR
            })
    }

    private fun renderViewState() {
        media.visibility = if (viewState == ViewState.POST_AND_CHAT) View.VISIBLE else View.GONE
    }

    // LiveChatAdapter.Listener

    override fun viewStateToggled() {
        // Each call alternates between the two states. Two calls in a row bring back the original
        // view.
        viewState = if (viewState == ViewState.POST_AND_CHAT) ViewState.CHAT else ViewState.POST_AND_CHAT
        renderViewState()
    }

    // AbstractGroupChatDelegate.OnChatInteraction

    /** An image or video message opens full screen. */
    override fun onChatMediaClicked(item: ChatMessage?) {
        // A message without media does nothing. A video message keeps TYPE_VIDEO, and any other
        // type becomes TYPE_IMAGE.
        val asset = item?.media ?: return
        val attachment = Attachment().apply {
            type = if (item.type == ChatMessage.TYPE_VIDEO) ChatMessage.TYPE_VIDEO else ChatMessage.TYPE_IMAGE
            attachment = asset
        }
        // The single attachment goes to the fullscreen carousel as a one-item list.
        startActivity(IntentFactory.fullscreenMedia(this, listOf(attachment)))
    }

    override fun onChatProfileClicked(userId: String) {
        startActivity(IntentFactory.user(this, userId))
    }

    override fun onChatUrlClicked(url: String?) {
        if (url.isNullOrEmpty()) return
        UrlUtils.openUrl(this, url)
    }

    /** Not offered: the live chat is read-only (Options.flags hold FLAG_COPY_TEXT only). */
    override fun onChatReplyClicked(item: ChatMessage?, position: Int) = Unit

    /** Not offered, as [onChatReplyClicked]. */
    override fun onChatReportClicked(item: ChatMessage?, position: Int) = Unit

    override fun onCopyText(item: ChatMessage?, position: Int) {
        // A message without a body copies nothing. Otherwise the body serves as both the clip
        // label and the clip text.
        val text = item?.body ?: return
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
        Toast.makeText(this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
    }

    override fun showingOptionsFor(position: Int) = Unit

    companion object {
        const val POST_ID = "LiveChatActivity.extra_post_id"
        const val TITLE = "LiveChatActivity.extra_title"
        const val MEDIA_URL = "LiveChatActivity.extra_media_url"

        /** The live chat of [post], headed by its title and picture. */
        fun intent(context: Context, post: Post): Intent {
            // The picture is the low resolution media, falling back to the standard resolution
            // when that is null.
            return Intent(context, LiveChatActivity::class.java)
                .putExtra(POST_ID, post.id)
                .putExtra(TITLE, post.title)
                .putExtra(MEDIA_URL, post.media.lowResolution ?: post.media.standardResolution)
        }
    }
}
