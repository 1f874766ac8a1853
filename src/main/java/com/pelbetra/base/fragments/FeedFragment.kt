package com.pelbetra.base.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelbetra.base.R
import com.pelbetra.base.activities.LiveChatActivity
import com.pelbetra.base.adapters.FeedAdapter
import com.pelbetra.base.models.FeedBanner
import com.pelbetra.base.models.Post
import com.pelbetra.base.presenters.FeedPresenter
import com.pelbetra.base.presenters.FeedPresenterContract
import com.pelbetra.base.utils.IntentFactory
import com.pelbetra.base.utils.UrlUtils
import com.pelbetra.base.views.EndlessRecyclerView
import com.pelbetra.base.views.PostCardView
import com.pelbetra.base.views.ZeroStateLayout
import com.spotify.mobius.android.AndroidLogger
import com.spotify.mobius.android.MobiusAndroid
import com.spotify.mobius.rx2.RxConnectables
import com.spotify.mobius.rx2.RxEventSources
import com.spotify.mobius.rx2.RxMobius
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * The feed of the launcher screen, the view of [FeedPresenter]: the first feed banner the user has
 * not dismissed, then the posts (the cached ones first, then the server's first page), with pull
 * to refresh, the next page at the end, and the zero states. Each post's menu sends the
 * presenter's interactions. The hosting activity, when it is a [Host], hears of the unread chat
 * count the presenter keeps.
 */
class FeedFragment :
    InjectedInteractionFragment<FeedPresenterContract>(),
    FeedFragmentContract,
    PostCardView.OnInteractionListener,
    FeedAdapter.BannerListener,
    EndlessRecyclerView.OnLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

    /** The screen around the feed. */
    interface Host {
        /** The number of chats with unread messages changed to [count]. */
        fun chatIndicatorUpdated(count: Int)
    }

    /**
     * The presenter calls this view from its effect handlers, some of which run off the main
     * thread; every call is posted here, in the order made.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Lazy so that it is built once the fragment is attached (it reads the community). */
    val adapter: FeedAdapter by lazy { FeedAdapter(currentCommunity, this, this) }

    /**
     * Built on first use, after injection. The loop starts from the signed-in user, as a first
     * load: the first server page is then checked against the cached feed (ActualizeFeed).
     */
    val loop by lazy {
        MobiusAndroid.controller(
            RxMobius
                .loop(
                    presenter.update(),
                    presenter.router()
                )
                .eventSource(
                    RxEventSources.fromObservables(
                        presenter.eventSource
                    )
                )
                .logger(
                    AndroidLogger.tag(TAG)
                ),
            FeedPresenter.Model(currentUser = currentUser, isFirstLoad = true),
            presenter.init()
        )
    }

    private var swipeRefresh: SwipeRefreshLayout? = null
    private var zeroStateLayout: ZeroStateLayout? = null

    /** The last model rendered, for the zero state when the posts change between models. */
    private var lastModel: FeedPresenter.Model? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeRefresh = view.findViewById(R.id.fragment_feed_swipe_refresh)
        zeroStateLayout = view.findViewById(R.id.fragment_feed_zero_state_layout)

        // Must run before presenter, loop or adapter are touched, since they depend on injected
        // fields.
        viewComponent.inject(this)

        presenter.onViewAttached(this)

        setUpViews()

        loop.connect(RxConnectables.fromTransformer(::connectViews))
        // The guard keeps an already running loop from being started twice.
        if (!loop.isRunning) loop.start()
    }

    override fun onDestroyView() {
        swipeRefresh = null
        zeroStateLayout = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        // The loop is stopped before it is disconnected, and both happen only if it is still running.
        if (loop.isRunning) {
            loop.stop()
            loop.disconnect()
        }
        super.onDestroy()
    }

    /**
     * Renders each model and emits no events of its own. Events reach the loop through
     * presenter.eventSource. Disposing the returned Observable ends the model subscription.
     */
    fun connectViews(models: Observable<FeedPresenter.Model>): Observable<FeedPresenter.Event> {
        val disposable = CompositeDisposable()

        disposable.add(
            models.subscribe { model ->
                lastModel = model

                swipeRefresh?.isRefreshing = model.isRefreshing

                // Paging waits for the first server page, which is checked against the cache
                // rather than appended, and for a page already on its way.
                zeroStateLayout?.recyclerView?.setLoadingMore(model.isLoadingMore || model.isFirstLoad)

                renderZeroState()

                (activity as? Host)?.chatIndicatorUpdated(model.chatIndicatorCount)
            }
        )

        return Observable.never<FeedPresenter.Event>().doOnDispose { disposable.dispose() }
    }

    /**
     * The list shows whenever it has rows (banner or posts). Without rows: the error, the spinner
     * until the first server page has answered, or the empty text.
     */
    private fun renderZeroState() {
        val layout = zeroStateLayout ?: return
        val model = lastModel
        layout.state = when {
            adapter.itemCount > 0 -> ZeroStateLayout.State.LOADING
            model?.isErrored == true -> ZeroStateLayout.State.ERROR
            model == null || model.isFirstLoad -> ZeroStateLayout.State.INITIAL_LOADING
            else -> ZeroStateLayout.State.EMPTY
        }
    }

    private fun setUpViews() {
        swipeRefresh?.setOnRefreshListener(this)
        zeroStateLayout?.run {
            // The initial loading state is shown until the first model is rendered.
            state = ZeroStateLayout.State.INITIAL_LOADING
            setEmptyMessage(getString(R.string.fragment_feed_empty))
            recyclerView.adapter = adapter
            recyclerView.setOnLoadMoreListener(this@FeedFragment)
        }
        renderZeroState()
    }

    /**
     * Runs [block] on the main thread after the calls posted before it, and only while the
     * fragment's views exist.
     */
    private fun onMain(block: () -> Unit) {
        mainHandler.post {
            if (zeroStateLayout != null) block()
        }
    }

    // SwipeRefreshLayout.OnRefreshListener

    override fun onRefresh() {
        presenter.eventSource.accept(FeedPresenter.Event.APIPostsRequested(refresh = true))
    }

    // EndlessRecyclerView.OnLoadMoreListener

    override fun onLoadMore() {
        presenter.eventSource.accept(FeedPresenter.Event.APIPostsRequested(refresh = false))
    }

    // FeedFragmentContract

    override fun bannerLoaded(banner: FeedBanner?) = onMain {
        adapter.setBanner(banner)
        renderZeroState()
    }

    override fun bannerDismissed() = onMain {
        adapter.setBanner(null)
        renderZeroState()
    }

    override fun insertPost(post: Post, index: Int) = onMain {
        adapter.insertPost(post, index)
        renderZeroState()
    }

    override fun insertPosts(posts: List<Post>, refresh: Boolean) = onMain {
        if (refresh) adapter.setPosts(posts) else adapter.addPosts(posts)
        renderZeroState()
    }

    override fun updatePost(post: Post) = onMain {
        adapter.updatePost(post)
    }

    override fun updatePosts(posts: List<Post>) = onMain {
        posts.forEach { adapter.updatePost(it) }
    }

    override fun removePost(post: Post) = onMain {
        adapter.removePost(post)
        renderZeroState()
    }

    override fun onError(throwable: Throwable) {
        Timber.e(throwable, "Feed request failed")
        onMain { showToast(R.string.fragment_feed_error) }
    }

    // FeedAdapter.BannerListener

    override fun onBannerDismissed(banner: FeedBanner) {
        presenter.eventSource.accept(FeedPresenter.Event.FeedBannerDismissed(banner))
    }

    override fun onBannerClicked(banner: FeedBanner) {
        val url = banner.url ?: return
        context?.let { UrlUtils.openUrl(it, url) }
    }

    // PostCardView.OnInteractionListener

    /**
     * A free post is open to everyone; otherwise the signed-in user needs [permission] (e.g.
     * "access_paid"). Read each time, so a changed permission set shows on the next redraw.
     */
    override fun canAccess(permission: String, hrn: String?, post: Post): Boolean {
        return post.isFree() || currentUser.hasPermission(permission)
    }

    /**
     * A live post opens its live chat; another post with attachments opens them full screen.
     */
    override fun onContentClicked(post: Post, view: View) {
        val context = context ?: return
        when {
            post.isLive() -> startActivity(LiveChatActivity.intent(context, post))
            post.attachments.isNotEmpty() -> startActivity(IntentFactory.fullscreenMedia(context, post.attachments))
        }
    }

    /**
     * The post's menu: like or unlike, flag, feature or unfeature, delete, subscribe or
     * unsubscribe. The chosen one goes to the presenter as a [FeedPresenter.Interaction].
     */
    override fun onMenuClicked(post: Post) {
        val context = context ?: return
        val options: List<Pair<Int, FeedPresenter.Interaction>> = listOf(
            (if (post.liked) R.string.fragment_feed_menu_unlike else R.string.fragment_feed_menu_like) to
                FeedPresenter.Interaction.Like(post, !post.liked),
            R.string.fragment_feed_menu_flag to
                FeedPresenter.Interaction.Flag(post),
            (if (post.featured) R.string.fragment_feed_menu_unfeature else R.string.fragment_feed_menu_feature) to
                FeedPresenter.Interaction.Feature(post),
            R.string.fragment_feed_menu_delete to
                FeedPresenter.Interaction.Delete(post),
            (if (post.subscribed) R.string.fragment_feed_menu_unsubscribe else R.string.fragment_feed_menu_subscribe) to
                FeedPresenter.Interaction.Subscription(post, !post.subscribed),
        )
        val labels = options.map { getString(it.first) }.toTypedArray<CharSequence>()

        AlertDialog.Builder(context)
            .setTitle(post.title.ifEmpty { null })
            .setItems(labels) { _, which ->
                presenter.eventSource.accept(FeedPresenter.Event.PostInteractionRequested(options[which].second))
            }
            .setNegativeButton(R.string.fragment_feed_cancel, null)
            .show()
    }

    /**
     * There is no purchase flow, so a locked post only says that it needs one.
     */
    override fun showPaywall(post: Post) {
        val context = context ?: return
        AlertDialog.Builder(context)
            .setTitle(R.string.fragment_feed_paywall_title)
            .setMessage(getString(R.string.fragment_feed_paywall_message, post.title))
            .setPositiveButton(R.string.fragment_feed_paywall_ok, null)
            .show()
    }

    private fun showToast(@StringRes resId: Int) {
        context?.let { Toast.makeText(it, resId, Toast.LENGTH_SHORT).show() }
    }

    companion object {
        const val TAG = "FeedFragment"

        fun newInstance(): FeedFragment = FeedFragment()
    }
}
