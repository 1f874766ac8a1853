package com.pelbetra.base.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.pelbetra.base.R
import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.base.models.Chat
import com.pelbetra.base.rx.Action
import com.pelbetra.base.rx.defaultThreadComposition
import com.pelbetra.base.services.DirectMessagingService
import com.pelbetra.base.utils.ActivityTransitions
import io.reactivex.disposables.Disposable
import timber.log.Timber
import javax.inject.Inject

/**
 * Names the direct message chat of the users in the USER_IDS extra (IntentFactory.chatName). The
 * field starts with the chat's current name; save renames the chat on the server, publishes the
 * changed chat on Chat.stream as an UPDATE (the settings screen follows it) and closes.
 * An empty name clears it (the chat is then titled by its members).
 */
class ChatNameActivity : HoneycommbActivity(), ActivityTransitioner {

    @Inject
    lateinit var directMessagingService: DirectMessagingService

    val userIds: List<String> by lazy { intent.getStringArrayListExtra(USER_IDS) ?: listOf() }

    /**
     * The chat being named, once loaded.
     */
    var chat: Chat? = null
        private set

    private val input: EditText by lazy { findViewById(R.id.activity_chat_name_input) }
    private val saveButton: Button by lazy { findViewById(R.id.activity_chat_name_save) }
    private val progress: View by lazy { findViewById(R.id.activity_chat_name_progress) }

    private var loadRequest: Disposable? = null
    private var saveRequest: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_name)
        (application as PotatoApplication).viewComponent.inject(this)

        val back: View = findViewById(R.id.activity_chat_name_back)
        back.setOnClickListener { finish() }
        saveButton.setOnClickListener { save() }
        input.isEnabled = false

        if (userIds.isEmpty()) {
            Timber.w("%s opened without user ids", TAG)
            finish()
            return
        }
        load()
    }

    override fun onDestroy() {
        loadRequest?.dispose()
        saveRequest?.dispose()
        super.onDestroy()
    }

    /**
     * Renames the chat to the trimmed text, then publishes the changed chat and closes. On failure
     * the screen stays, with the text, and says so.
     */
    fun save() {
        val current = chat ?: return
        val name = input.text.toString().trim()
        saveRequest = directMessagingService.updateChat(current.id, name).defaultThreadComposition().subscribe(
            { renamed ->
                // Screens listening show the members too, so a reply without them keeps the
                // loaded ones.
                if (renamed.users == null) {
                    renamed.users = current.users
                }
                chat = renamed
                Chat.stream.onNext(Action(Action.Key.UPDATE, renamed))
                finish()
            },
            { error ->
                Timber.e(error, "%s: could not rename chat %s", TAG, current.id)
                Toast.makeText(this, R.string.activity_chat_name_failed, Toast.LENGTH_SHORT).show()
            }
        )
    }

    private fun load() {
        progress.visibility = View.VISIBLE
        loadRequest = directMessagingService.getDirectMessage(userIds).defaultThreadComposition().subscribe(
            { chatUser ->
                progress.visibility = View.GONE
                chat = chatUser.chat
                input.setText(chatUser.chat.name ?: "")
                input.setSelection(input.text.length)
                input.isEnabled = true
                input.requestFocus()
            },
            { error ->
                Timber.e(error, "%s: could not load the chat of %s", TAG, userIds)
                Toast.makeText(this, R.string.error_generic, Toast.LENGTH_SHORT).show()
                finish()
            }
        )
    }

    override fun onTransitionIn() = ActivityTransitions.slideUpEnter()

    override fun onTransitionOut() = ActivityTransitions.slideDownExit()

    companion object {
        private const val TAG = "ChatNameActivity"

        /** The ids of the chat's users (a String ArrayList extra). */
        const val USER_IDS = "$TAG.extra_user_ids"
    }
}
