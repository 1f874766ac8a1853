/*
 * Checks BlocksActivity against a fresh StubServer for each test, and BlocksPresenter on its own
 * against an in-memory FollowsService. launch captures the activity inside onActivity, then runs
 * the check on the test thread, where TestSupport.waitUntil can spin the main looper. tearDown
 * stops the server and resets the Rx scheduler hooks that the paging test installs, so later tests
 * run on the real schedulers.
 */
package com.pelbetra.base.blocks

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelbetra.base.R
import com.pelbetra.base.TestSupport
import com.pelbetra.base.activities.BlocksActivity
import com.pelbetra.base.activities.BlocksViewContract
import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.base.models.User
import com.pelbetra.base.models.UserFollow
import com.pelbetra.base.presenters.BlocksPresenter
import com.pelbetra.base.services.FollowsService
import com.pelbetra.base.views.ZeroStateLayout
import com.pelbetra.stubserver.StubServer
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The blocked users screen against the stand-in server (Ada blocks Gus, then Eve), and its paging. */
@RunWith(RobolectricTestRunner::class)
class BlocksTest {

    private val app get() = ApplicationProvider.getApplicationContext<PotatoApplication>()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestSupport.startServer()
    }

    @After
    fun tearDown() {
        server.stop()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * The check runs after onActivity has returned, with the activity and its zero-state list
     * already looked up.
     */
    private fun launch(check: (BlocksActivity, ZeroStateLayout) -> Unit) =
        ActivityScenario.launch(BlocksActivity::class.java).use { scenario ->
            lateinit var activity: BlocksActivity
            scenario.onActivity { activity = it }
            check(activity, activity.findViewById(R.id.activity_blocks_zero_state_layout))
        }

    /**
     * Reads only the children attached to the RecyclerView, in screen order, not every adapter
     * item, so names sees only rows that have been laid out.
     */
    private fun rows(list: ZeroStateLayout) = (0 until list.recyclerView.childCount).map { list.recyclerView.getChildAt(it) }
    private fun names(list: ZeroStateLayout) =
        rows(list).map { it.findViewById<TextView>(R.id.view_holder_blocked_user_name).text.toString() }

    @Test
    fun listsBlockedUsersAndUnblocks() = launch { _, list ->
        TestSupport.waitUntil { names(list) == listOf("Gus Pike", "Eve Hart") }
        rows(list)[0].findViewById<View>(R.id.view_holder_blocked_user_unblock).performClick()
        TestSupport.waitUntil { names(list) == listOf("Eve Hart") }
        // Asks the server directly, blocking and with no paging bounds, to confirm that the
        // unblock happened there and not only on screen.
        assertEquals(listOf("u-eve"), app.followsService.blocks(null, null).blockingFirst().map { it.follower!!.id })
    }

    @Test
    fun showsAnError() {
        // Touching currentUser while the server still runs resolves the signed-in user up front,
        // so only the screen's own load meets the stopped server.
        app.currentUser // signed in before the server goes away
        server.stop()
        launch { activity, list ->
            TestSupport.waitUntil { list.state == ZeroStateLayout.State.ERROR }
            assertEquals(activity.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun pagingEndsOnEmptyOrRepeatedPageAndRefreshRestarts() {
        // Trampoline schedulers run each subscription on the calling thread, so every loadMore has
        // finished, and recorded its maxId, before the next line runs.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val asked = mutableListOf<String?>()
        // One page is handed out per request, in this order; a fifth request would make
        // removeFirst throw.
        val pages = ArrayDeque(listOf(listOf("b1", "b2"), listOf(), listOf("b1"), listOf("b1")))
        val follows = object : FollowsService {
            override fun blocks(maxId: String?, sinceId: String?): Observable<List<UserFollow>> {
                asked += maxId
                return Observable.just(pages.removeFirst().map { id -> UserFollow().apply { this.id = id } })
            }
            override fun unblockUser(userId: String): Observable<UserFollow> = Observable.never()
        }
        val presenter = BlocksPresenter(follows, app.communitiesService)
        presenter.onViewAttached(object : BlocksViewContract {
            override fun onLoaded(users: List<User>, refresh: Boolean) = Unit
            override fun onUnblocked(user: User) = Unit
            // Any error that reaches the view is rethrown, which fails the test.
            override fun onError(throwable: Throwable) = throw throwable
        })
        presenter.loadMore(true)
        presenter.loadMore(false) // after b2
        presenter.loadMore(false) // the empty page ended paging: not asked
        presenter.loadMore(true)
        presenter.loadMore(false) // after b1, which comes back again
        presenter.loadMore(false) // the repeated last id ended paging: not asked
        // Trace of the calls: the first refresh asks with "" and gets b1, b2. The next call asks
        // after b2 and gets the empty page, so the third call sends nothing. The second refresh
        // asks with "" again and gets b1. The next asks after b1 and gets b1 once more, so the
        // last call sends nothing. That makes four requests, and a refresh sends "" rather than
        // null.
        assertEquals(listOf("", "b2", "", "b1"), asked)
    }
}
