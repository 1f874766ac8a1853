/*
 * Shows the settings screen for a direct-message chat, identified by the list of user ids passed
 * in the launching intent. onCreate inflates the binding and injects dependencies. It then
 * attaches to the presenter with those ids and builds the header, toggles and buttons. The
 * presenter answers through onChatLoaded, onChatUserLoaded and the two toggle callbacks. Each
 * toggle change is logged and sent to the presenter along with the toggle view itself, so the
 * success or error callback can set that same view. Finishing returns the same ids as the activity
 * result.
 */
package com.pelbetra.base.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.pelbetra.base.R
import com.pelbetra.base.databinding.ActivityDirectMessagingSettingsBinding
import com.pelbetra.base.models.Chat
import com.pelbetra.base.models.ChatUser
import com.pelbetra.base.presenters.DirectMessagingSettingsPresenterContract
import com.pelbetra.base.rx.BaseObserver
import com.pelbetra.base.utils.ActivityTransitions
import com.pelbetra.base.utils.AndroidUtils
import com.pelbetra.base.utils.IntentFactory
import com.pelbetra.base.views.CircleDetailView
import com.pelbetra.base.views.ToggleView
import com.pelbetra.base.views.settings.SettingsDividerViewHolder
import com.pelbetra.base.views.settings.SettingsTitleViewHolder
import java.util.ArrayList

class DirectMessagingSettingsActivity : InjectedActivity<DirectMessagingSettingsPresenterContract>(), DirectMessagingSettingsViewContract, ActivityTransitioner {

    val binding by lazy {
        ActivityDirectMessagingSettingsBinding.inflate(layoutInflater)
    }

    val userIds by lazy {
        // A missing extra gives an empty list, so the presenter, the chat-name intent and the
        // result always receive a non-null list.
        intent.getStringArrayListExtra(USER_IDS) ?: listOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        viewComponent.inject(this)
        presenter.onViewAttached(this, userIds)
        presenter.logEvent("direct_message_settings_viewed", null)
        setUpHeaders()
        setUpToggles()
        setUpButtons()
    }

    override fun finish() {
        val data = Intent()
        // Copies into an ArrayList because putStringArrayListExtra needs one, while userIds may be
        // a plain listOf() when the extra was absent. The result is RESULT_OK however the screen
        // is closed, including through the header close button.
        data.putStringArrayListExtra(USER_IDS, ArrayList(userIds))
        setResult(RESULT_OK, data)
        super.finish()
    }

    override fun onChatLoaded(chat: Chat) {
        // Setup name
        binding.activityDirectMessagingSettingsChatName.apply {
            val unSetName = getString(R.string.activity_direct_messaging_settings_chat_name)
            when {
                // A null or empty name shows the placeholder string in dark gray; a real name
                // shows in black.
                chat.name.isNullOrEmpty() -> {
                    text = unSetName
                    setTextColor(ContextCompat.getColor(this@DirectMessagingSettingsActivity, R.color.dark_gray))
                }
                else -> {
                    text = chat.name
                    setTextColor(ContextCompat.getColor(this@DirectMessagingSettingsActivity, R.color.black))
                }
            }
        }

        // Setup users
        binding.activityDirectMessagingSettingsUsers.apply {
            // Clearing first keeps repeated onChatLoaded calls from stacking duplicate rows; a
            // null users list leaves the section empty.
            removeAllViews()
            for (user in chat.users ?: emptyList()) {
                val view = CircleDetailView(this@DirectMessagingSettingsActivity)
                view.setOnClickListener {
                    IntentFactory.user(this@DirectMessagingSettingsActivity, user.id)
                        .also {
                            startActivity(it)
                        }
                }
                view.setIcon(user.getSquareIcon())
                view.setTitle(user.getNamedColorDisplay(currentCommunity.accentColor))
                // Matches by equality against currentUser to show "you"; every other user gets
                // their following status instead.
                view.setSubtitle(when (user) {
                    currentUser -> getString(R.string.activity_direct_messaging_settings_you)
                    else -> getString(if (user.isFollowing) R.string.following else R.string.not_following)
                })

                val lp = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                lp.bottomMargin = AndroidUtils.dpToPx(30)
                addView(view, lp)
            }
        }
    }

    override fun onChatUserLoaded(chatUser: ChatUser) {
        binding.activityDirectMessagingSettingsToggleMessaging.setChecked(chatUser.allowMessaging())
        binding.activityDirectMessagingSettingsToggleNotifications.setChecked(chatUser.allowNotifications())
    }

    /**
     * toggleView is the same view passed to toggleMessaging or toggleNotifications, so only that
     * switch is updated.
     */
    override fun onToggleSuccess(newValue: Boolean, toggleView: ToggleView) {
        toggleView.setChecked(newValue)
    }

    /**
     * Reverts the switch to its value before the change and shows that toggle's own error text.
     */
    override fun onToggleError(oldValue: Boolean, toggleView: ToggleView) {
        toggleView.setChecked(oldValue)
        showToast(toggleView.getErrorText())
    }

    private fun setUpHeaders() {
        binding.activityDirectMessagingSettingsHeader.apply {
            val titleHolder = SettingsTitleViewHolder.inflate(this)
            titleHolder.setButtonIcon(R.drawable.ic_close_light)
            titleHolder.setButtonCallback {
                finish()
            }
            titleHolder.setTitle(getString(R.string.activity_direct_messaging_settings_title))
            titleHolder.setSubtitle(getString(R.string.activity_direct_messaging_settings_header))
            // Title at index 0 and divider at index 1 place them ahead of any children the header
            // layout already holds.
            addView(titleHolder.itemView, 0)

            val dividerHolder = SettingsDividerViewHolder.inflate(this)
            dividerHolder.setUp(20, 20)
            addView(dividerHolder.itemView, 1)
        }

        // User Header
        val locale = AndroidUtils.getLocale(this)
        // Only the first character is upper-cased, for example "members" becomes "Members"; an
        // empty translation is left as is.
        var title = currentCommunity.getTranslation(getString(R.string.members), locale)
        if (title.isNotEmpty()) {
            title = title[0].uppercase()
                .plus(title.substring(1))
        }
        binding.activityDirectMessagingSettingsUsersCaption.text = title
    }

    private fun setUpToggles() {
        binding.activityDirectMessagingSettingsToggleMessaging.apply {
            // The subscription is kept with addDisposable; each emitted value is logged under the
            // "messaging" key and then forwarded.
            addDisposable(subscribeToSubject(object : BaseObserver<Boolean>() {
                override fun onNext(t: Boolean) {
                    mapOf("messaging" to t)
                        .also { presenter.logEvent("direct_message_settings_changed", it) }
                    // this@apply is the toggle view, which the presenter gets back in
                    // onToggleSuccess or onToggleError.
                    presenter.toggleMessaging(t, this@apply)
                }
            }))
        }

        binding.activityDirectMessagingSettingsToggleNotifications.apply {
            addDisposable(subscribeToSubject(object : BaseObserver<Boolean>() {
                override fun onNext(t: Boolean) {
                    mapOf("notifications" to t)
                        .also { presenter.logEvent("direct_message_settings_changed", it) }
                    presenter.toggleNotifications(t, this@apply)
                }
            }))
        }
    }

    private fun setUpButtons() {
        // One listener serves both the name text and its icon and opens the chat-name screen for
        // the same user ids.
        val listener = View.OnClickListener {
            IntentFactory.chatName(this, userIds)
                .also { startActivity(it) }
        }
        binding.activityDirectMessagingSettingsChatName.setOnClickListener(listener)
        binding.activityDirectMessagingSettingsChatNameIcon.setOnClickListener(listener)
    }

    override fun onTransitionIn() = ActivityTransitions.slideUpEnter()

    override fun onTransitionOut() = ActivityTransitions.slideDownExit()

    companion object {
        private const val TAG = "DirectMessagingSettingsActivity"
        // Prefixed with TAG; the same key reads the incoming ids and writes them back into the
        // result.
        const val USER_IDS = "${TAG}.extra_user_ids"
    }
}
