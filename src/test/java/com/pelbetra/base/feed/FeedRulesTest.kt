/*
 * Drives FeedPresenter's update function, its actualizeFeed transformer and its insertPost
 * consumer, and also uses the DataStore directly. The test class implements FeedFragmentContract
 * and becomes the presenter's view, so the view calls the tests check are recorded as text in
 * calls. Each test builds a new DataStore over the test-store file and a presenter over the app's
 * services and that store, so Reducers and Selectors calls in a test see the same data the
 * presenter uses. Rx io and main-thread schedulers are swapped for trampoline in setUp, and
 * tearDown restores them and the Joda clock.
 */
package com.pelbetra.base.feed

import androidx.test.core.app.ApplicationProvider
import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.base.fragments.FeedFragmentContract
import com.pelbetra.base.models.FeedBanner
import com.pelbetra.base.models.Post
import com.pelbetra.base.models.User
import com.pelbetra.base.presenters.FeedPresenter
import com.pelbetra.base.presenters.FeedPresenter.Effect
import com.pelbetra.base.presenters.FeedPresenter.Event
import com.pelbetra.base.utils.DataStore
import com.pelbetra.base.utils.Reducers
import com.pelbetra.base.utils.Selectors
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import kotlin.concurrent.thread

/** FeedPresenter's rules and the DataStore of the feed's cache; Rx runs on the test thread. */
@RunWith(RobolectricTestRunner::class)
class FeedRulesTest : FeedFragmentContract {

    /**
     * A getter, so each use asks Robolectric for the application of the test being run.
     */
    private val app get() = ApplicationProvider.getApplicationContext<PotatoApplication>()
    /**
     * The same path on every use; the gc test saves here and reads it back through a second
     * DataStore.
     */
    private val file get() = File(app.filesDir, "test-store")
    private lateinit var store: DataStore
    private lateinit var presenter: FeedPresenter
    /**
     * View callbacks appended as text in call order, for example "insert n1 0" for a post inserted
     * at index 0.
     */
    private val calls = mutableListOf<String>()

    @Before
    fun setUp() {
        // Trampoline runs scheduled work at once on the calling thread, so blockingGet and accept
        // see finished results; both handlers are reset in tearDown.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        store = DataStore(file)
        // Only the store is this test's own; the services come from the application object.
        presenter = FeedPresenter(app.postsService, app.feedBannersService, app.likesService, app.flagsService, store)
        presenter.view = this
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        // Undoes the fixed clock set by the gc test, and does nothing harmful for tests that never
        // fixed it.
        DateTimeUtils.setCurrentMillisSystem()
    }

    @Test
    fun pagingFollowsTheLastPostAndEndsOnAnEmptyPage() {
        val update = presenter.update()
        // A first load of posts a and b for user U; the model's page id becomes the last post's
        // id, "b".
        var next = update.update(FeedPresenter.Model(User().apply { id = U }, isFirstLoad = true),
            Event.APIPostsLoaded(arrayListOf(post("a"), post("b")), true))
        var model = next.modelUnsafe()
        assertEquals("b", model.pageId)
        assertFalse(model.isFirstLoad)
        assertTrue(next.effects().single() is Effect.ActualizeFeed) // the first page is checked against the cache

        // A request for more that is not a refresh asks for the page after "b" and marks the model
        // as loading.
        next = update.update(model, Event.APIPostsRequested(false))
        assertEquals(setOf(Effect.LoadAPIPosts("b")), next.effects())
        model = next.modelUnsafe()
        assertTrue(model.isLoadingMore)
        assertFalse(update.update(model, Event.APIPostsErrored).modelUnsafe().isLoadingMore) // a failed page can be asked again

        // An empty page still yields an InsertPosts effect with an empty list and no refresh, but
        // it stops paging and clears the page id.
        next = update.update(model, Event.APIPostsLoaded(arrayListOf(), false))
        model = next.modelUnsafe()
        assertEquals(setOf(Effect.InsertPosts(emptyList(), false, U)), next.effects())
        assertFalse(model.canLoadMore)
        assertNull(model.pageId)

        next = update.update(model, Event.APIPostsRequested(false))
        assertFalse(next.hasModel() || next.hasEffects()) // past the end
        next = update.update(model, Event.APIPostsRequested(true)) // a refresh starts over
        // A refresh asks again from the empty page id and also reloads the banner for U.
        assertEquals(setOf(Effect.LoadAPIPosts(""), Effect.LoadFeedBanner(U)), next.effects())
    }

    @Test
    fun actualizeKeepsCachedOrderWhenFeedsStartAlikeElseReplaces() {
        // The cached feed is a, b, c, and the server's page a, b is its start.
        Reducers.setFeed(store, U, listOf("a", "b", "c"))
        assertEquals(emptyList<Event>(), actualize("a", "b"))
        assertEquals(listOf("updatePosts [a, b]"), calls)
        assertEquals(listOf("a", "b", "c"), Selectors.getFeed(store, U))

        // The order b, a does not match the cache's start, so actualizeFeed emits one refreshing
        // APIPostsLoaded in the server's order.
        val replace = actualize("b", "a").single() as Event.APIPostsLoaded
        assertEquals(listOf("b", "a"), replace.posts.map { it.id })
        assertTrue(replace.isRefresh)
    }

    @Test
    fun newPostGoesBeforeFirstNonFeaturedRootPostElseAtTheEnd() {
        insert("n1") // empty feed
        assertEquals(listOf("n1"), Selectors.getFeed(store, U))

        // f1 and f2 are featured, r is a reply whose parent is a, and a is a root post; insertPost
        // finds these flags in the store.
        Reducers.setPosts(store, listOf(post("f1", featured = true), post("f2", featured = true),
            post("r", parent = "a"), post("a")))
        Reducers.setFeed(store, U, listOf("f1", "f2"))
        // With only featured posts there is no root post, so n2 goes at the end, index 2.
        insert("n2") // featured posts only
        Reducers.setFeed(store, U, listOf("f1", "r", "a"))
        // For the feed f1, r, a, r is passed over as a reply, so n3 goes before a at index 2.
        insert("n3") // a reply is not a root post
        assertEquals(listOf("f1", "r", "n3", "a"), Selectors.getFeed(store, U))
        assertEquals(listOf("insert n1 0", "insert n2 2", "insert n3 2"), calls)
    }

    @Test
    fun dataStoreGcEvictsOldNormalItemsAndSaveLoadKeepsTheRest() {
        // Fixes the clock 15 days back, so that what is set next is stamped as old.
        DateTimeUtils.setCurrentMillisFixed(DateTime.now().minusDays(15).millis)
        Reducers.setPost(store, post("old"))
        Reducers.setDismissedBanners(store, U, listOf("fb-1")) // KEEP
        DateTimeUtils.setCurrentMillisSystem()
        val published = DateTime(2024, 5, 1, 12, 30)
        Reducers.setFeed(store, U, listOf("p", "old"))
        Reducers.setPost(store, post("p").apply { title = "Title"; publishedAt = published })
        assertTrue(store.gc())
        assertFalse(store.gc()) // at most once a day
        store.save()

        // A second DataStore over the same file reads what save wrote.
        val loaded = DataStore(file).apply { load() }
        assertEquals(listOf("p", "old"), Selectors.getFeed(loaded, U))
        val posts = Selectors.getPosts(loaded, listOf("p", "old"))
        // "old" stays listed in the feed, but gc evicted its post, so its entry is null.
        assertEquals(listOf("Title", null), posts.map { it?.title })
        // The Joda date keeps its exact millisecond through save and load.
        assertEquals(published.millis, posts[0]!!.publishedAt.millis)
        assertEquals(listOf("fb-1"), Selectors.getDismissedBanners(loaded, U))
    }

    @Test
    fun dataStoreKeepsANewerWriteAndLetsSubscribersUseIt() {
        // A read decodes the item, another thread sets the key, then the read refreshes lastReadAt.
        store.set("device.x", "old")
        // Decodes the stored item as a read would, before the second write replaces it.
        val read = store.gson.fromJson(store.map.getKeyPath("device.x") as String, DataStore.DataStoreItem::class.java)
        store.set("device.x", "new")
        store.touch(read)
        assertEquals("new", store.get<String>("device.x"))

        // A subscriber that reads the store when a key is removed.
        Reducers.setDismissedBanners(store, U, listOf("fb-1"))
        val seen = mutableListOf<List<String>>()
        // The subscriber reads the store inside the Deleted event, on the thread that removed the
        // key.
        store.eventStream.subscribe { if (it is DataStore.Event.Deleted) seen += Selectors.getDismissedBanners(store, U) }
        // The join waits at most 5 seconds and the thread is a daemon, so a subscriber that blocks
        // on the store leaves seen empty instead of hanging the run.
        thread(isDaemon = true) { store.remove("device.x") }.join(5_000)
        assertEquals(listOf(listOf("fb-1")), seen)
    }

    /**
     * Feeds one ActualizeFeed effect through the presenter's transformer and collects every event
     * it emits.
     */
    private fun actualize(vararg ids: String): List<Event> =
        Observable.just(Effect.ActualizeFeed(ids.map { post(it) }, U))
            .compose(presenter.actualizeFeed()).toList().blockingGet()

    /**
     * Calls the presenter's InsertPost consumer directly; its view call lands in calls.
     */
    private fun insert(id: String) = presenter.insertPost().accept(Effect.InsertPost(post(id), U))

    /**
     * A bare post with only its id, featured flag and parent id set.
     */
    private fun post(id: String, featured: Boolean = false, parent: String? = null) =
        Post().apply { this.id = id; this.featured = featured; parentId = parent }

    /**
     * Only insertPost and updatePosts are recorded; the other view callbacks do nothing.
     */
    override fun bannerLoaded(banner: FeedBanner?) = Unit
    override fun bannerDismissed() = Unit
    override fun insertPost(post: Post, index: Int) { calls += "insert ${post.id} $index" }
    override fun updatePosts(posts: List<Post>) { calls += "updatePosts ${posts.map { it.id }}" }
    override fun insertPosts(posts: List<Post>, refresh: Boolean) = Unit
    override fun updatePost(post: Post) = Unit
    override fun removePost(post: Post) = Unit
    override fun onError(throwable: Throwable) = Unit

    private companion object {
        const val U = "u-ada"
    }
}
