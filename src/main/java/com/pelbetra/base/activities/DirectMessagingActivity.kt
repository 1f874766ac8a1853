package com.pelbetra.base.activities

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelbetra.base.R
import com.pelbetra.base.adapters.GroupChatAdapter
import com.pelbetra.base.adapters.delegates.AbstractGroupChatDelegate
import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.base.databinding.ActivityDirectMessagingBinding
import com.pelbetra.base.models.Attachment
import com.pelbetra.base.models.Chat
import com.pelbetra.base.models.ChatMessage
import com.pelbetra.base.models.ChatUser
import com.pelbetra.base.models.User
import com.pelbetra.base.rx.defaultThreadComposition
import com.pelbetra.base.services.DirectMessagingService
import com.pelbetra.base.utils.IntentFactory
import com.pelbetra.base.utils.UrlUtils
import com.pelbetra.base.utils.realtime.PresenceClient
import com.pelbetra.base.views.ZeroStateLayout
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber
import javax.inject.Inject

/**
 * The direct message chat of the users in the USER_IDS extra: its title (the chat's name, or the
 * other members' names), a back button, a settings button (DirectMessagingSettingsActivity), the
 * messages (GroupChatAdapter, oldest at the top) and the comment bar that sends a message.
 * Long-press options and taps on a message do what [AbstractGroupChatDelegate.OnChatInteraction]
 * names: reply, report, copy text, open the profile, the link or the media.
 */
class DirectMessagingActivity : HoneycommbActivity(), AbstractGroupChatDelegate.OnChatInteraction {

    @Inject
    lateinit var directMessagingService: DirectMessagingService

    @Inject
    lateinit var presence: PresenceClient

    val binding by lazy { ActivityDirectMessagingBinding.inflate(layoutInflater) }

    val userIds: List<String> by lazy { intent.getStringArrayListExtra(USER_IDS) ?: listOf() }

    lateinit var adapter: GroupChatAdapter
        private set

    /**
     * The signed-in user's membership of this chat, once loaded.
     */
    var chatUser: ChatUser? = null
        private set

    private val currentUser: User
        get() = (application as PotatoApplication).currentUser

    private val layoutManager by lazy { LinearLayoutManager(this).apply { stackFromEnd = true } }

    private lateinit var settingsLauncher: ActivityResultLauncher<Intent>

    private val disposables = CompositeDisposable()
    private var chatRequest: Disposable? = null
    private var latestRequest: Disposable? = null

    /** The position whose long-press options are open, or NO_POSITION. */
    private var optionsPosition = RecyclerView.NO_POSITION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val app = application as PotatoApplication
        app.viewComponent.inject(this)

        // Closing the settings hands back the same ids; the chat's name or settings may have
        // changed there, so the chat is loaded again.
        settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                loadChat()
            }
        }

        binding.activityDirectMessagingBack.setOnClickListener { finish() }
        binding.activityDirectMessagingSettings.setOnClickListener { openSettings() }

        adapter = GroupChatAdapter(this, currentUser, presence, this, GroupChatAdapter.Options(app.currentCommunity.accentColor))
        binding.activityDirectMessagingZeroState.apply {
            setEmptyMessage(getString(R.string.activity_direct_messaging_empty))
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
        }

        if (userIds.isEmpty()) {
            Timber.w("%s opened without user ids", TAG)
            finish()
            return
        }

        binding.activityDirectMessagingProgressView.visibility = View.VISIBLE
        loadChat()
    }

    override fun onDestroy() {
        chatRequest?.dispose()
        latestRequest?.dispose()
        disposables.clear()
        if (this::adapter.isInitialized) {
            adapter.onDestroy()
        }
        super.onDestroy()
    }

    /**
     * Loads the chat of [userIds] (its members, name and the user's settings), then its latest
     * messages.
     */
    fun loadChat() {
        chatRequest?.dispose()
        chatRequest = directMessagingService.getDirectMessage(userIds).defaultThreadComposition().subscribe(
            { loaded ->
                chatUser = loaded
                showTitle(loaded.chat)
                binding.activityDirectMessagingCommentBar.onSend = { text -> send(text) }
                loadLatest()
            },
            { error ->
                Timber.e(error, "%s: could not load the chat of %s", TAG, userIds)
                binding.activityDirectMessagingProgressView.visibility = View.GONE
                if (adapter.itemCount == 0) {
                    binding.activityDirectMessagingZeroState.state = ZeroStateLayout.State.ERROR
                }
                showToast(R.string.activity_direct_messaging_load_failed)
            }
        )
    }

    /**
     * Loads the chat's messages. With nothing shown yet they fill the list; otherwise the messages
     * not shown yet are added at the bottom (the whole list is replaced when none of the ones
     * shown came back).
     */
    fun loadLatest() {
        val chatId = chatUser?.chatId ?: return
        latestRequest?.dispose()
        latestRequest = directMessagingService.getMessages(chatId).defaultThreadComposition().subscribe(
            { page ->
                binding.activityDirectMessagingProgressView.visibility = View.GONE
                val shown = adapter.messages.map { it.id }.toSet()
                val wasAtBottom = isAtBottom()
                if (shown.isEmpty() || page.none { it.id in shown }) {
                    adapter.setMessages(page)
                    scrollToBottom()
                } else {
                    page.filter { it.id !in shown }.forEach { adapter.addMessage(it) }
                    if (wasAtBottom) scrollToBottom()
                }
                showListState()
            },
            { error ->
                Timber.e(error, "%s: could not load the messages", TAG)
                binding.activityDirectMessagingProgressView.visibility = View.GONE
                if (adapter.itemCount == 0) {
                    binding.activityDirectMessagingZeroState.state = ZeroStateLayout.State.ERROR
                }
            }
        )
    }

    /**
     * Sends [text] to the chat; the sent message is added at the bottom. When sending fails the
     * text goes back into the comment bar.
     */
    fun send(text: String) {
        val chatId = chatUser?.chatId ?: return
        disposables.add(directMessagingService.sendMessage(chatId, text).defaultThreadComposition().subscribe(
            { message ->
                if (adapter.messages.none { it.id == message.id }) {
                    adapter.addMessage(message)
                }
                showListState()
                scrollToBottom()
            },
            { error ->
                Timber.e(error, "%s: could not send a message", TAG)
                showToast(R.string.activity_direct_messaging_send_failed)
                if (binding.activityDirectMessagingCommentBar.text.isEmpty()) {
                    binding.activityDirectMessagingCommentBar.text = text
                }
            }
        ))
    }

    // OnChatInteraction

    override fun onChatMediaClicked(item: ChatMessage?) {
        val message = item ?: return
        val media = message.media
        if (media == null || (message.type != ChatMessage.TYPE_IMAGE && message.type != ChatMessage.TYPE_VIDEO)) {
            showToast(R.string.activity_direct_messaging_no_media)
            return
        }
        val attachment = Attachment().apply {
            id = message.id
            type = message.type
            position = 0
            attachment = media
        }
        startActivity(IntentFactory.fullscreenMedia(this, listOf(attachment)))
    }

    override fun onChatProfileClicked(userId: String) {
        if (userId.isEmpty()) return
        startActivity(IntentFactory.user(this, userId))
    }

    override fun onChatUrlClicked(url: String?) {
        if (url.isNullOrBlank()) return
        UrlUtils.openUrl(this, url)
    }

    /**
     * Starts a reply: the comment bar gets a mention of the sender, ready for the text.
     */
    override fun onChatReplyClicked(item: ChatMessage?, position: Int) {
        closeOptions(position)
        val message = item ?: return
        val mention = if (message.user.username.isNullOrEmpty()) "" else "${message.user.usernameDisplay} "
        binding.activityDirectMessagingCommentBar.text = mention
    }

    override fun onChatReportClicked(item: ChatMessage?, position: Int) {
        closeOptions(position)
        val message = item ?: return
        val chatId = chatUser?.chatId ?: message.chatId
        disposables.add(directMessagingService.reportMessage(chatId, message.id).defaultThreadComposition().subscribe(
            { showToast(R.string.activity_direct_messaging_reported) },
            { error ->
                Timber.e(error, "%s: could not report message %s", TAG, message.id)
                showToast(R.string.activity_direct_messaging_report_failed)
            }
        ))
    }

    override fun onCopyText(item: ChatMessage?, position: Int) {
        closeOptions(position)
        val body = item?.body
        if (body.isNullOrEmpty()) return
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.activity_direct_messaging_copy_label), body))
        showToast(R.string.activity_direct_messaging_copied)
    }

    /**
     * One row's options at a time: opening them on a row closes them on the row that had them
     * (its holder is rebound as a new one, which starts closed); a second long press on the same
     * row closes them there.
     */
    override fun showingOptionsFor(position: Int) {
        val previous = optionsPosition
        optionsPosition = if (previous == position) RecyclerView.NO_POSITION else position
        if (previous != RecyclerView.NO_POSITION && previous != position && previous < adapter.itemCount) {
            adapter.notifyItemChanged(previous)
        }
    }

    private fun closeOptions(position: Int) {
        if (position in 0 until adapter.itemCount) {
            adapter.notifyItemChanged(position)
        }
        if (optionsPosition == position) {
            optionsPosition = RecyclerView.NO_POSITION
        }
    }

    private fun openSettings() {
        settingsLauncher.launch(
            Intent(this, DirectMessagingSettingsActivity::class.java)
                .putStringArrayListExtra(DirectMessagingSettingsActivity.USER_IDS, ArrayList(userIds))
        )
    }

    private fun showTitle(chat: Chat) {
        binding.activityDirectMessagingTitle.text = titleOf(chat)
    }

    /**
     * The chat's name, or else the other members' names (the user's own name in a chat with
     * nobody else).
     */
    private fun titleOf(chat: Chat): String {
        chat.name?.takeIf { it.isNotBlank() }?.let { return it }
        val user = currentUser
        val others = (chat.users ?: emptyList()).filter { it != user }
        if (others.isEmpty()) return user.name ?: ""
        return others.joinToString(getString(R.string.comma)) { it.name ?: it.usernameDisplay }
    }

    private fun showListState() {
        binding.activityDirectMessagingZeroState.state =
            if (adapter.itemCount == 0) ZeroStateLayout.State.EMPTY else ZeroStateLayout.State.LOADING
    }

    private fun isAtBottom(): Boolean {
        val last = layoutManager.findLastVisibleItemPosition()
        return last == RecyclerView.NO_POSITION || last >= adapter.itemCount - 1
    }

    private fun scrollToBottom() {
        if (adapter.itemCount > 0) {
            binding.activityDirectMessagingZeroState.recyclerView.scrollToPosition(adapter.itemCount - 1)
        }
    }

    private fun showToast(resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val TAG = "DirectMessagingActivity"

        /** The ids of the chat's users (a String ArrayList extra). */
        const val USER_IDS = "$TAG.extra_user_ids"
    }
}
