/*
 * Launches MainActivity under Robolectric against a StubServer that TestSupport starts before each
 * test, and checks the feed through the real fragment, adapter and dialogs: cached posts on a
 * second start, the chat count, liking from the menu, banner dismissal, live cards and the
 * paywall. launch waits until the first five post rows are p-1 to p-5. ids and holder read rows by
 * creating and binding FeedAdapter view holders, and they skip or count past the banner row.
 * tearDown closes the scenario, which is lateinit, so every test must call launch.
 */
package com.pelbetra.base.feed

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelbetra.base.R
import com.pelbetra.base.TestSupport
import com.pelbetra.base.activities.LiveChatActivity
import com.pelbetra.base.activities.MainActivity
import com.pelbetra.base.adapters.FeedAdapter
import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.base.fragments.FeedFragment
import com.pelbetra.base.utils.AndroidUtils
import com.pelbetra.base.utils.DataStore
import com.pelbetra.base.utils.Selectors
import com.pelbetra.base.views.ZeroStateLayout
import com.pelbetra.base.views.post_views.LivePostContainer
import com.pelbetra.stubserver.StubServer
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The feed on the launcher, against the stand-in server, signed in as Ada. */
@RunWith(RobolectricTestRunner::class)
class FeedScreenTest {

    private val app get() = ApplicationProvider.getApplicationContext<PotatoApplication>()
    private lateinit var server: StubServer
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * The post ids that the server's first page must give, in order.
     */
    private val firstPage = listOf("p-1", "p-2", "p-3", "p-4", "p-5")

    @Before
    fun setUp() {
        server = TestSupport.startServer()
    }

    @After
    fun tearDown() {
        scenario.close()
        server.stop()
        RxJavaPlugins.reset()
    }

    private fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity = it }
        // Polls until the first five post rows match firstPage; banner rows are not part of ids.
        TestSupport.waitUntil { ids().take(5) == firstPage }
    }

    /**
     * The adapter of the fragment found by FeedFragment.TAG; the cast fails if that fragment is
     * not attached.
     */
    private fun adapter() = (activity.supportFragmentManager.findFragmentByTag(FeedFragment.TAG) as FeedFragment).adapter
    private fun list() = activity.findViewById<ZeroStateLayout>(R.id.fragment_feed_zero_state_layout).recyclerView

    /** The ids of the posts in the list's rows, each row made and bound apart from the screen. */
    private fun ids() = adapter().let { a ->
        (0 until a.itemCount).filter { a.getItemViewType(it) != FeedAdapter.TYPE_BANNER }.map { at ->
            when (val row = a.createViewHolder(list(), a.getItemViewType(at)).also { a.bindViewHolder(it, at) }) {
                is FeedAdapter.LivePostViewHolder -> row.container.post!!.id
                else -> (row as FeedAdapter.PostViewHolder).card.post!!.id
            }
        }
    }

    /** The bound row of post [id] (of the banner for null), scrolled into view. */
    private fun holder(id: String?): RecyclerView.ViewHolder {
        // Adapter position: a shown banner takes position 0, so a post's index among ids moves up
        // by one (p-3 is at 3 with a banner, at 2 without); a null id picks position 0.
        val at = if (id == null) 0 else ids().indexOf(id) + (if (adapter().banner == null) 0 else 1)
        val list = list()
        // Scrolls first so the row gets laid out, and settles before the lookup; the !! fails the
        // test if the row is still not laid out.
        list.scrollToPosition(at)
        TestSupport.settle(100)
        return list.findViewHolderForAdapterPosition(at)!!
    }

    /**
     * The cast fails if the last dialog shown is not an AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun showsServerFeedThenCachedPostsOnSecondStart() {
        // Errors that reach RxJava's global handler instead of a subscriber are collected; the
        // test passes only if none arrive across both starts.
        val unhandled = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { unhandled += it } // these would crash the app
        launch()
        scenario.close() // the app goes to the background: the DataStore is saved
        app.dataStore.load() // as a second start reads it
        server.stop() // so only the cache can fill the feed
        // This launch still waits for p-1 to p-5, which can now come only from the cache.
        launch()
        assertEquals(emptyList<Throwable>(), unhandled)
    }

    @Test
    fun conversationsEntryShowsChatCount() {
        launch()
        val count = activity.findViewById<TextView>(R.id.activity_main_conversations_count)
        // Polls because the count may arrive after launch; the server must report two chats.
        TestSupport.waitUntil { count.visibility == View.VISIBLE && count.text.toString() == "2" }
    }

    @Test
    fun likeFromMenuReachesServerAndCard() {
        launch()
        holder("p-1").itemView.findViewById<View>(R.id.view_post_card_menu).performClick()
        latestDialog().listView.let { it.performItemClick(it.getChildAt(0), 0, 0) } // "Like"
        // Waits until the card, bound again, shows the like, then checks the server's copy.
        TestSupport.waitUntil { (holder("p-1") as FeedAdapter.PostViewHolder).card.post!!.liked }
        // blockingFirst asks the server again, so this checks that the like was sent and not only
        // shown.
        assertEquals(true, app.postsService.post("p-1").blockingFirst().liked)
    }

    @Test
    fun dismissedBannerStaysDismissed() {
        launch()
        // fb-1 is the first banner the server gives.
        TestSupport.waitUntil { adapter().banner?.id == "fb-1" }
        holder(null).itemView.findViewById<View>(R.id.view_holder_feed_banner_dismiss).performClick()
        TestSupport.waitUntil { adapter().banner == null }
        (activity.supportFragmentManager.findFragmentByTag(FeedFragment.TAG) as FeedFragment).onRefresh()
        TestSupport.waitUntil { adapter().banner?.id == "fb-2" }
        // A new DataStore over the app's file shows that the dismissal was saved to the file, not
        // only held in memory.
        val saved = DataStore(app.dataStore.file).apply { load() }
        assertEquals(listOf("fb-1"), Selectors.getDismissedBanners(saved, "u-ada"))
    }

    @Test
    fun livePostContentOpensItsLiveChat() {
        launch()
        (holder("p-3") as FeedAdapter.LivePostViewHolder).container.binding.root.performClick()
        // The started intent is read from the activity's shadow and then launched by hand.
        val intent = shadowOf(activity).nextStartedActivity
        // use closes the chat scenario when the block ends.
        ActivityScenario.launch<LiveChatActivity>(intent).use { chat ->
            lateinit var live: LiveChatActivity
            chat.onActivity { live = it }
            TestSupport.waitUntil { live.adapter.itemCount == 3 }
            val list = live.findViewById<ZeroStateLayout>(R.id.activity_live_chat_messages).recyclerView
            list.scrollToPosition(0)
            TestSupport.settle(100)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // the introduction row
            // Tapping the introduction row leaves the chat in its CHAT state with the media view
            // hidden.
            assertEquals(LiveChatActivity.ViewState.CHAT, live.viewState)
            assertEquals(View.GONE, live.findViewById<View>(R.id.activity_live_chat_media).visibility)
        }
    }

    @Test
    fun liveCardReboundToAPostWithoutImageOrSize() {
        launch()
        val card = (holder("p-3") as FeedAdapter.LivePostViewHolder).container
        val image = card.binding.containerPostLiveImg
        TestSupport.waitUntil { image.drawable != null }
        // Binds the same card again to p-3, with no low-resolution image and a mediaDimensions of
        // "1280" only.
        card.post = app.postsService.post("p-3").blockingFirst().apply { media.lowResolution = null; mediaDimensions = "1280" }
        TestSupport.settle(300)
        assertNull(image.drawable) // the colour shows, not the image of the post before
        // The card falls back to its minimum height, in pixels.
        assertEquals(AndroidUtils.dpToPx(LivePostContainer.MIN_HEIGHT_DP), card.binding.root.layoutParams.height)
    }

    @Test
    fun paidPostShowsLockAndPaywall() {
        launch()
        val views = (holder("p-2") as FeedAdapter.LivePostViewHolder).container.binding
        assertEquals(View.VISIBLE, views.containerPostLiveLock.visibility)
        assertEquals(View.GONE, views.containerPostLiveMenu.visibility)
        // Both the card body and its action button must open the paywall dialog, checked by its
        // title.
        for (tapped in listOf(views.root, views.containerPostLiveAction)) {
            tapped.performClick()
            val dialog = latestDialog()
            assertEquals(app.getString(R.string.fragment_feed_paywall_title),
                dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            dialog.dismiss()
        }
        // Neither tap started an activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
