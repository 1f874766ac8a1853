package com.pelbetra.base.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pelbetra.base.R
import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.base.fragments.FeedFragment
import com.pelbetra.base.models.NotificationCounts
import com.pelbetra.base.rx.Action
import com.pelbetra.base.rx.defaultThreadComposition
import com.pelbetra.base.services.NotificationsService
import com.pelbetra.base.views.showUnreadCount
import com.pelbetra.base.views.unreadBadgeBackground
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import javax.inject.Inject

/**
 * The launcher: the feed ([FeedFragment]) under three entries, Events, the conversation list
 * (with the number of chats holding unread messages) and Blocked users.
 *
 * The notification counts are loaded from the server each time the screen comes to the front
 * and published on [NotificationCounts.stream]; FeedPresenter keeps the chat count in its model,
 * and the feed hands it back here through [FeedFragment.Host].
 */
class MainActivity : HoneycommbActivity(), FeedFragment.Host {

    @Inject
    lateinit var notificationsService: NotificationsService

    private val disposables = CompositeDisposable()

    private lateinit var conversationsCount: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val potatoApplication = application as PotatoApplication
        potatoApplication.viewComponent.inject(this)

        conversationsCount = findViewById(R.id.activity_main_conversations_count)
        conversationsCount.background = unreadBadgeBackground(potatoApplication.currentCommunity.accentColor)

        findViewById<View>(R.id.activity_main_events).setOnClickListener {
            startActivity(Intent(this, EventsActivity::class.java))
        }
        findViewById<View>(R.id.activity_main_conversations).setOnClickListener {
            startActivity(Intent(this, ConversationsActivity::class.java))
        }
        findViewById<View>(R.id.activity_main_blocks).setOnClickListener {
            startActivity(Intent(this, BlocksActivity::class.java))
        }

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.activity_main_feed, FeedFragment.newInstance(), FeedFragment.TAG)
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // By now the feed's presenter listens on NotificationCounts.stream (it attaches when the
        // fragment's view is created, before the activity resumes).
        loadNotificationCounts()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Loads the signed-in user's counts and publishes them as an UPDATE. A failure leaves the
     * count shown as it was.
     */
    private fun loadNotificationCounts() {
        disposables.add(
            notificationsService.counts()
                .defaultThreadComposition()
                .subscribe({
                    NotificationCounts.stream.onNext(Action(Action.Key.UPDATE, it))
                }, {
                    Timber.w(it, "Could not load the notification counts")
                })
        )
    }

    // FeedFragment.Host

    /** The badge beside the conversations entry, shown as the conversation rows show theirs. */
    override fun chatIndicatorUpdated(count: Int) {
        // The badge is bold already, so it stands for the title that showUnreadCount makes bold.
        showUnreadCount(conversationsCount, conversationsCount, count)
    }
}
