/*
 * Runs a post feed screen as a Mobius loop. Events reach update, which copies the model, adjusts
 * its loading and paging flags, and picks effects. The router sends each effect class to a
 * handler. Handlers read and write the per-user feed id list and posts in the DataStore, call the
 * services, tell the view, and may emit further events back into update. While a view is attached,
 * global post, permission and notification-count streams are turned into events on eventSource.
 * Startup runs in this order: init loads the banner and cached posts, cached posts trigger the
 * first API page, and later pages use the id of the last post received as a cursor.
 */
package com.pelbetra.base.presenters

import com.jakewharton.rxrelay2.PublishRelay
import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.base.fragments.FeedFragmentContract
import com.pelbetra.base.models.FeedBanner
import com.pelbetra.base.models.NotificationCounts
import com.pelbetra.base.models.Post
import com.pelbetra.base.models.User
import com.pelbetra.base.network.ApplicationEvent
import com.pelbetra.base.rx.Action
import com.pelbetra.base.rx.BaseObserver
import com.pelbetra.base.rx.defaultThreadComposition
import com.pelbetra.base.services.FeedBannersService
import com.pelbetra.base.services.FlagsService
import com.pelbetra.base.services.LikesService
import com.pelbetra.base.services.PostsService
import com.pelbetra.base.utils.DataStore
import com.pelbetra.base.utils.ListUtils
import com.pelbetra.base.utils.Reducers
import com.pelbetra.base.utils.RxUtils
import com.pelbetra.base.utils.Selectors
import com.spotify.mobius.First
import com.spotify.mobius.Init
import com.spotify.mobius.Next
import com.spotify.mobius.Update
import com.spotify.mobius.rx2.RxMobius
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import javax.inject.Inject
import timber.log.Timber

/**
 * Presenter for the feed fragment. It holds the services for posts, banners, likes and flags, plus
 * the DataStore in which every handler keeps the user's feed order and post objects.
 */
class FeedPresenter @Inject constructor(val postsService: PostsService,
                                        val feedBannersService: FeedBannersService,
                                        val likesService: LikesService,
                                        val flagsService: FlagsService,
                                        val dataStore: DataStore) :
        BasePresenter<FeedFragmentContract>(), FeedPresenterContract {

    /**
     * A PublishRelay holds no value, so an event accepted before anything subscribes is not
     * replayed.
     */
    override var eventSource: PublishRelay<Event> = PublishRelay.create()

    override fun onViewAttached(v: FeedFragmentContract) {
        super.onViewAttached(v)
        // Only root posts reach the feed. Each action key becomes the matching post event, and any
        // other key falls into the else branch and throws inside map.
        addDisposable(Post.stream
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.value.isRoot() }
                .map { when (it.key) {
                    Action.Key.CREATE -> Event.PostCreated(it.value)
                    Action.Key.UPDATE -> Event.PostUpdated(it.value)
                    Action.Key.DESTROY -> Event.PostDestroyed(it.value)
                    else -> throw IllegalArgumentException()
                } }
                .subscribe(eventSource::accept)
        )
        // A permission set change becomes PermissionSetChanged, which update turns into
        // RefreshFeed so that paid posts are fetched again.
        addDisposable(PotatoApplication.stream
                .observeOn(AndroidSchedulers.mainThread())
                .filter { ApplicationEvent.Key.CHANGED_PERMISSION_SET == it.key }
                .map { Event.PermissionSetChanged }
                .subscribe(eventSource::accept)
        )
        // Only update actions pass, and just their chats count is kept, ending up in
        // Model.chatIndicatorCount.
        addDisposable(NotificationCounts.stream
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.isUpdate() }
                .map { it.value }
                .map { Event.ChatIndicatorUpdated(it.chats) }
                .subscribe(eventSource::accept)
        )
    }

    /**
     * Without a current user id the loop starts with no effects. With one, the banner and the
     * cached posts load side by side, and the cached-post handler later asks for the first API
     * page.
     */
    override fun init(): Init<Model, Effect> {
        return Init { model ->
            val userId = model.currentUser?.id
            if (userId == null) {
                First.first(model)
            } else {
                First.first(model, setOf(Effect.LoadFeedBanner(userId), Effect.LoadCachedPosts(userId)))
            }
        }
    }

    override fun update(): Update<Model, Event, Effect> {
        return Update { model, event ->
            val newModel = model.copy()
            // With no current user id, every event is ignored, including loads and interactions.
            val userId = newModel.currentUser?.id ?: return@Update Next.noChange()
            when (event) {
                is Event.FeedBannerDismissed -> Next.dispatch(setOf(Effect.DismissFeedBanner(userId, event.feedBanner)))
                is Event.APIPostsRequested -> {
                    // Once a page comes back empty, canLoadMore is false and plain load-more
                    // requests are dropped, but a refresh always goes ahead.
                    if (!newModel.canLoadMore && !event.refresh) {
                        Next.noChange()
                    } else {
                        newModel.isRefreshing = event.refresh
                        newModel.isLoadingMore = true
                        val effects = mutableSetOf<Effect>()
                        if (event.refresh) {
                            // An empty page id means the first page. loadAPIPosts then marks the
                            // result as a refresh, so the feed is replaced. The banner is loaded
                            // again as well.
                            effects.add(Effect.LoadAPIPosts(""))
                            effects.add(Effect.LoadFeedBanner(userId))
                        } else {
                            // If pageId is still null (no page received yet), this asks for the
                            // first page, which also comes back flagged as a refresh.
                            effects.add(Effect.LoadAPIPosts(newModel.pageId ?: ""))
                        }
                        Next.next(newModel, effects)
                    }
                }
                is Event.APIPostsLoaded -> {
                    newModel.isRefreshing = false
                    newModel.isErrored = false
                    newModel.isLoadingMore = false
                    // An empty page ends paging. Example: a page whose last post has id "p20" sets
                    // pageId to "p20", and the next request is LoadAPIPosts("p20").
                    newModel.canLoadMore = event.posts.isNotEmpty()
                    // The last loaded post marks the next page
                    newModel.pageId = if (newModel.canLoadMore) event.posts[event.posts.size - 1].id else null
                    // isFirstLoad defaults to false, so the first page only goes through
                    // ActualizeFeed when the model starts with it set to true. It is cleared here,
                    // so a page re-emitted by actualizeFeed takes the InsertPosts branch.
                    if (newModel.isFirstLoad) {
                        newModel.isFirstLoad = false
                        Next.next(newModel, setOf(Effect.ActualizeFeed(event.posts, userId)))
                    } else {
                        Next.next(newModel, setOf(Effect.InsertPosts(event.posts, event.isRefresh, userId)))
                    }
                }
                is Event.APIPostsErrored -> {
                    newModel.isRefreshing = false
                    // Nothing is loading any more, so scrolling to the end asks for the page again.
                    newModel.isLoadingMore = false
                    // The error flag stays set until a later page or the cached posts load.
                    newModel.isErrored = true
                    Next.next(newModel)
                }
                is Event.CachedPostsLoaded -> {
                    newModel.isRefreshing = false
                    newModel.isErrored = false
                    // The cached feed is already on screen, and this asks the API for the first
                    // page. Because the page id is empty, the result arrives with isRefresh true.
                    Next.next(newModel, setOf(Effect.LoadAPIPosts("")))
                }
                is Event.PostCreated -> Next.dispatch(setOf(Effect.InsertPost(event.post, userId)))
                is Event.PostUpdated -> Next.dispatch(setOf(Effect.UpdatePost(event.post)))
                is Event.PostDestroyed -> Next.dispatch(setOf(Effect.RemovePost(event.post, userId)))
                is Event.PostInteractionRequested -> {
                    // The when covers every Interaction subclass, and the sealed class makes it
                    // exhaustive, so each interaction maps to exactly one effect.
                    val effect: Effect = when (val interaction = event.interaction) {
                        is Interaction.Like -> Effect.LikePost(interaction.post, interaction.like)
                        is Interaction.Flag -> Effect.FlagPost(interaction.post)
                        is Interaction.Feature -> Effect.FeaturePost(interaction.post)
                        is Interaction.Delete -> Effect.DeletePost(interaction.post)
                        is Interaction.Subscription -> Effect.ChangePostSubscription(interaction.post, interaction.subscribed)
                    }
                    // dispatch starts the effect and leaves the model as it was.
                    Next.dispatch(setOf(effect))
                }
                is Event.PermissionSetChanged -> Next.dispatch(setOf(Effect.RefreshFeed(userId)))
                is Event.ChatIndicatorUpdated -> {
                    // The count comes from the notification-count stream bridged in
                    // onViewAttached.
                    newModel.chatIndicatorCount = event.count
                    Next.next(newModel)
                }
            }
        }
    }

    override fun router(): ObservableTransformer<Effect, Event> {
        // Consumers only write the store and call the view, and send nothing back. Transformers
        // return events that flow back into update.
        return RxMobius.subtypeEffectHandler<Effect, Event>()
                .addConsumer(Effect.LoadFeedBanner::class.java, loadFeedBanner())
                .addConsumer(Effect.DismissFeedBanner::class.java, dismissFeedBanner())
                .addTransformer(Effect.LoadCachedPosts::class.java, loadCachedPosts())
                .addTransformer(Effect.LoadAPIPosts::class.java, loadAPIPosts())
                .addTransformer(Effect.RefreshFeed::class.java, refreshFeed())
                .addTransformer(Effect.ActualizeFeed::class.java, actualizeFeed())
                .addConsumer(Effect.InsertPost::class.java, insertPost())
                .addConsumer(Effect.InsertPosts::class.java, insertPosts())
                .addConsumer(Effect.UpdatePost::class.java, updatePost())
                .addConsumer(Effect.RemovePost::class.java, removePost())
                .addTransformer(Effect.LikePost::class.java, likePost())
                .addTransformer(Effect.FlagPost::class.java, flagPost())
                .addTransformer(Effect.FeaturePost::class.java, featurePost())
                .addTransformer(Effect.DeletePost::class.java, deletePost())
                .addTransformer(Effect.ChangePostSubscription::class.java, changePostSubscription())
                .build()
    }

    fun loadFeedBanner(): Consumer<Effect.LoadFeedBanner> {
        // The banner request is subscribed inside the consumer. On success the view is told
        // directly rather than through an event.
        return Consumer { effect ->
            feedBannersService.feedBanners.defaultThreadComposition().subscribe({
                // The first banner this user has not dismissed; null (no banner) when none is left.
                val dismissedBanners = Selectors.getDismissedBanners(dataStore, effect.userId)
                // Example: banners [a, b, c] with [a] dismissed shows b. With all three dismissed,
                // the view gets null.
                view.bannerLoaded(it.firstOrNull { banner -> !dismissedBanners.contains(banner.id) })
            }, {
                // A banner that cannot be loaded is left out; the feed shows its own errors.
                Timber.w(it, "Could not load the feed banners")
            })
        }
    }

    fun dismissFeedBanner(): Consumer<Effect.DismissFeedBanner> {
        return Consumer { effect ->
            val dismissedBanners = Selectors.getDismissedBanners(dataStore, effect.userId).toMutableList()
            dismissedBanners.add(effect.banner.id)
            Reducers.setDismissedBanners(dataStore, effect.userId, dismissedBanners)
            view.bannerDismissed()
        }
    }

    fun loadCachedPosts(): ObservableTransformer<Effect.LoadCachedPosts, Event> {
        // The view is told from inside create, then a single CachedPostsLoaded event is emitted
        // and the stream completes.
        return ObservableTransformer {
            it.flatMap { effect ->
                Observable.create<Event> { subscriber ->
                    val postIds = Selectors.getFeed(dataStore, effect.userId)
                    // Feed ids with no stored post are skipped, so the view may get fewer posts
                    // than the feed has ids.
                    val posts = Selectors.getPosts(dataStore, postIds).filterNotNull()
                    // The true flag is passed the same way insertPosts passes it for a refreshed
                    // page.
                    view.insertPosts(posts, true)
                    subscriber.onNext(Event.CachedPostsLoaded)
                    subscriber.onComplete()
                }.defaultThreadComposition()
            }
        }
    }

    fun loadAPIPosts(): ObservableTransformer<Effect.LoadAPIPosts, Event> {
        // The service result is copied into an ArrayList because APIPostsLoaded needs one.
        return ObservableTransformer {
            it.flatMap { effect ->
                Observable.create<Event> { subscriber ->
                    postsService.posts(effect.pageId, null, null)
                            .defaultThreadComposition()
                            .map { ArrayList(it) }
                            .subscribe({
                                // The refresh flag is derived from the request: an empty page id
                                // (first page) means refresh.
                                subscriber.onNext(Event.APIPostsLoaded(it, effect.pageId.isEmpty()))
                                subscriber.onComplete()
                            }, {
                                // A failure becomes APIPostsErrored so that update clears the
                                // loading flags. Both paths complete, so the inner stream of
                                // flatMap always ends.
                                subscriber.onNext(Event.APIPostsErrored)
                                subscriber.onComplete()
                            })
                }
            }
        }
    }

    fun refreshFeed(): ObservableTransformer<Effect.RefreshFeed, Event> {
        return ObservableTransformer {
            it.flatMap { effect ->
                Observable.create<Event> { subscriber ->
                    val ids = Selectors.getFeed(dataStore, effect.userId)
                    // Posts are looked up for every feed id, and entries with no stored post are
                    // null.
                    val posts = Selectors.getPosts(dataStore, ids).toMutableList()
                    // Only paid posts are fetched again
                    val requests = posts.map {
                        // Null entries and unpaid posts get no request. Example: feed [a, b, c]
                        // where only b is paid leads to one request for b.
                        if (it != null && it.paid) {
                            postsService.post(it.id)
                        } else {
                            null
                        }
                    }.filterNotNull().toMutableList()

                    if (requests.isEmpty()) {
                        // When there is nothing to fetch, the stream completes without any events.
                        subscriber.onComplete()
                    } else {
                        // zip waits for every request before emitting. If any request fails, the
                        // whole zip fails.
                        Observable.zip(requests, RxUtils::zipApply)
                                .defaultThreadComposition()
                                .subscribe({
                                    // The posts are stored first. Each PostUpdated then goes
                                    // through update to UpdatePost, which stores the post again
                                    // and updates its view row.
                                    Reducers.setPosts(dataStore, it)
                                    it.forEach {
                                        subscriber.onNext(Event.PostUpdated(it))
                                    }
                                    subscriber.onComplete()
                                }, {
                                    // Errors are dropped, and the feed keeps its current posts.
                                    subscriber.onComplete()
                                })
                    }
                }
            }
        }
    }

    fun actualizeFeed(): ObservableTransformer<Effect.ActualizeFeed, Event> {
        return ObservableTransformer {
            it.flatMap { effect ->
                Observable.create<Event> { subscriber ->
                    val feed = Selectors.getFeed(dataStore, effect.userId)
                    val ids = effect.posts.map { it.id }
                    // When ListUtils.shareStartingElements holds for the two lists, the cached
                    // rows stay and only their contents are updated.
                    if (ListUtils.shareStartingElements(feed, ids)) {
                        Reducers.setPosts(dataStore, effect.posts)
                        view.updatePosts(effect.posts)
                    } else {
                        // Otherwise the page is sent back as a refresh. Since update has already
                        // cleared isFirstLoad, it now reaches InsertPosts and replaces the whole
                        // feed.
                        subscriber.onNext(Event.APIPostsLoaded(ArrayList(effect.posts), true))
                    }
                    subscriber.onComplete()
                }.defaultThreadComposition()
            }
        }
    }

    fun insertPost(): Consumer<Effect.InsertPost> {
        return Consumer { effect ->
            val newFeed = Selectors.getFeed(dataStore, effect.userId).toMutableList()
            // Posts are read for the feed ids, and the index found among them is used as a
            // position in newFeed.
            val posts = Selectors.getPosts(dataStore, newFeed)
            // New posts go before the first non-featured root post, or at the end when there is
            // none (an empty feed, or featured posts only).
            val firstNonFeaturedIndex = posts.indexOfFirst { it?.featured == false && it.isRoot() }
            val safeFirstNonFeaturedIndex = if (firstNonFeaturedIndex < 0) newFeed.size else firstNonFeaturedIndex
            // The id is inserted even if the feed already holds it, so the same id can appear
            // twice.
            newFeed.add(safeFirstNonFeaturedIndex, effect.post.id)
            Reducers.setFeed(dataStore, effect.userId, newFeed)
            Reducers.setPost(dataStore, effect.post)
            // The view gets the same position that was used in the stored feed, so the list and
            // the store stay aligned.
            view.insertPost(effect.post, safeFirstNonFeaturedIndex)
        }
    }

    fun insertPosts(): Consumer<Effect.InsertPosts> {
        return Consumer { effect ->
            val ids = effect.posts.map { it.id }
            var newFeed = Selectors.getFeed(dataStore, effect.userId).toMutableList()
            // Example: feed [a, b] with page [c, d] gives [a, b, c, d] when appending, or [c, d]
            // on refresh.
            newFeed = if (effect.isRefresh) ids.toMutableList() else {
                newFeed.addAll(ids)
                newFeed
            }
            // The feed ids and the posts are both written before the view is told.
            Reducers.setFeed(dataStore, effect.userId, newFeed)
            Reducers.setPosts(dataStore, effect.posts)
            view.insertPosts(effect.posts, effect.isRefresh)
        }
    }

    fun updatePost(): Consumer<Effect.UpdatePost> {
        return Consumer {
            // Only the post object is replaced. Its position in the feed is unchanged.
            Reducers.setPost(dataStore, it.post)
            view.updatePost(it.post)
        }
    }

    fun removePost(): Consumer<Effect.RemovePost> {
        return Consumer { effect ->
            val newFeed = Selectors.getFeed(dataStore, effect.userId).toMutableList()
            // remove drops only the first occurrence of the id. The post object itself stays in
            // the store.
            newFeed.remove(effect.post.id)
            Reducers.setFeed(dataStore, effect.userId, newFeed)
            view.removePost(effect.post)
        }
    }

    fun likePost(): ObservableTransformer<Effect.LikePost, Event> {
        // The toggle result is stored and sent on as PostUpdated by postUpdateObserver.
        return ObservableTransformer {
            it.flatMap { effect ->
                Observable.create<Event> { subscriber ->
                    likesService.toggleLike(effect.post, effect.like)
                            .defaultThreadComposition()
                            .subscribeWith(postUpdateObserver(subscriber))
                }
            }
        }
    }

    fun flagPost(): ObservableTransformer<Effect.FlagPost, Event> {
        // The flag result goes through the same observer as likes.
        return ObservableTransformer {
            it.flatMap { effect ->
                Observable.create<Event> { subscriber ->
                    flagsService.flag(effect.post)
                            .defaultThreadComposition()
                            .subscribeWith(postUpdateObserver(subscriber))
                }
            }
        }
    }

    fun featurePost(): ObservableTransformer<Effect.FeaturePost, Event> {
        return ObservableTransformer {
            it.flatMap { effect ->
                Observable.create<Event> { subscriber ->
                    postsService.updatePost(effect.post.id, null, null, !effect.post.featured)
                            .defaultThreadComposition()
                            .subscribeWith(postUpdateObserver(subscriber))
                }
            }
        }
    }

    fun deletePost(): ObservableTransformer<Effect.DeletePost, Event> {
        return ObservableTransformer {
            it.flatMap { effect ->
                Observable.create<Event> { subscriber ->
                    postsService.delete(effect.post.id)
                            .defaultThreadComposition()
                            .subscribe({
                                subscriber.onNext(Event.PostDestroyed(it))
                                subscriber.onComplete()
                            }, {
                                // Failures are shown on the view and the stream completes without
                                // an event.
                                view.onError(it)
                                subscriber.onComplete()
                            })
                }
            }
        }
    }

    fun changePostSubscription(): ObservableTransformer<Effect.ChangePostSubscription, Event> {
        return ObservableTransformer {
            it.flatMap { effect ->
                Observable.create<Event> { subscriber ->
                    postsService.changePostSubscription(effect.post.id, effect.subscribe)
                            .defaultThreadComposition()
                            .subscribeWith(postUpdateObserver(subscriber))
                }
            }
        }
    }

    /**
     * Stores each post returned by a service and emits it as PostUpdated. A failure is shown on
     * the view and turned into a completion, so no error reaches the loop's effect stream.
     */
    private fun postUpdateObserver(subscriber: ObservableEmitter<Event>): BaseObserver<Post> {
        return object : BaseObserver<Post>() {
            override fun onNext(post: Post) {
                Reducers.setPost(dataStore, post)
                subscriber.onNext(Event.PostUpdated(post))
            }

            override fun onComplete() {
                subscriber.onComplete()
            }

            override fun onError(tr: Throwable) {
                view.onError(tr)
                subscriber.onComplete()
            }
        }
    }

    /**
     * The user actions on a single post. update maps each one to exactly one effect.
     */
    sealed class Interaction {
        data class Like(var post: Post, var like: Boolean) : Interaction()
        data class Flag(var post: Post) : Interaction()
        data class Feature(var post: Post) : Interaction()
        data class Delete(var post: Post) : Interaction()
        data class Subscription(var post: Post, var subscribed: Boolean) : Interaction()
    }

    /**
     * The loop state. canLoadMore starts true so the first load is allowed. A null pageId means no
     * page has been received yet.
     */
    data class Model(
            var currentUser: User? = null,
            var isRefreshing: Boolean = false,
            var isFirstLoad: Boolean = false,
            var isErrored: Boolean = false,
            var isLoadingMore: Boolean = false,
            var canLoadMore: Boolean = true,
            var pageId: String? = null,
            var chatIndicatorCount: Int = 0)

    sealed class Event {
        data class FeedBannerDismissed(var feedBanner: FeedBanner) : Event()
        data class APIPostsRequested(var refresh: Boolean) : Event()
        /**
         * isRefresh is true when the page was requested with an empty page id, or when
         * actualizeFeed sends it back.
         */
        data class APIPostsLoaded(var posts: ArrayList<Post>, var isRefresh: Boolean) : Event()
        object APIPostsErrored : Event()
        object CachedPostsLoaded : Event()
        data class PostCreated(var post: Post) : Event()
        data class PostUpdated(var post: Post) : Event()
        data class PostDestroyed(var post: Post) : Event()
        data class PostInteractionRequested(var interaction: Interaction) : Event()
        object PermissionSetChanged : Event()
        data class ChatIndicatorUpdated(var count: Int) : Event()
    }

    sealed class Effect {
        data class LoadFeedBanner(var userId: String) : Effect()
        data class DismissFeedBanner(var userId: String, var banner: FeedBanner) : Effect()
        data class LoadCachedPosts(var userId: String) : Effect()
        /**
         * An empty pageId asks for the first page. Otherwise it holds the id of the last post on
         * the previous page.
         */
        data class LoadAPIPosts(var pageId: String) : Effect()
        data class RefreshFeed(var userId: String) : Effect()
        /**
         * Carries the first API page so it can be compared with the cached feed of that user.
         */
        data class ActualizeFeed(var posts: List<Post>, var userId: String) : Effect()
        data class InsertPost(var post: Post, var userId: String) : Effect()
        data class InsertPosts(var posts: List<Post>, var isRefresh: Boolean, var userId: String) : Effect()
        data class UpdatePost(var post: Post) : Effect()
        data class RemovePost(var post: Post, var userId: String) : Effect()
        data class LikePost(var post: Post, var like: Boolean) : Effect()
        data class FlagPost(var post: Post) : Effect()
        data class FeaturePost(var post: Post) : Effect()
        data class DeletePost(var post: Post) : Effect()
        data class ChangePostSubscription(var post: Post, var subscribe: Boolean) : Effect()
    }
}
