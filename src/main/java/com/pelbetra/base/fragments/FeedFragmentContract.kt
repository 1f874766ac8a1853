package com.pelbetra.base.fragments

import com.pelbetra.base.models.FeedBanner
import com.pelbetra.base.models.Post

/**
 * The feed (view of FeedPresenter). The presenter calls it from its effect handlers, which may run
 * off the main thread.
 */
interface FeedFragmentContract {

    /**
     * The banner to show at the top of the feed, or null for none.
     */
    fun bannerLoaded(banner: FeedBanner?)

    /**
     * The shown banner was dismissed and leaves the feed.
     */
    fun bannerDismissed()

    /**
     * A new post goes into the feed at [index].
     */
    fun insertPost(post: Post, index: Int)

    /**
     * A page of posts: [refresh] replaces the feed with [posts], otherwise they are appended.
     */
    fun insertPosts(posts: List<Post>, refresh: Boolean)

    /**
     * [post] changed; the post with its id shows the new content where it is.
     */
    fun updatePost(post: Post)

    /**
     * Each of [posts] changed, in place (the feed keeps its order).
     */
    fun updatePosts(posts: List<Post>)

    fun removePost(post: Post)

    fun onError(throwable: Throwable)
}
