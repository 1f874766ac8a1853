package com.pelbetra.base.utils

import com.pelbetra.base.models.Post

/**
 * Reads of the DataStore. The key paths, shared with [Reducers]:
 * - `state.feed.<userId>`: the ids of that user's feed, in order;
 * - `state.dismissedBanners.<userId>`: the ids of the feed banners that user dismissed;
 * - `posts.<postId>`: each post.
 */
object Selectors {

    internal const val FEED = "feed"
    internal const val DISMISSED_BANNERS = "dismissedBanners"

    /**
     * The feed's post ids for [userId]; empty when none is stored.
     */
    fun getFeed(dataStore: DataStore, userId: String): List<String> {
        return dataStore.state.get<List<String>>("$FEED.$userId") ?: emptyList()
    }

    /**
     * The stored post for each of [ids], in the same order; null where a post is not stored.
     */
    fun getPosts(dataStore: DataStore, ids: List<String>): List<Post?> {
        return ids.map { dataStore.posts.get<Post>(it) }
    }

    /**
     * The ids of the feed banners that [userId] dismissed; empty when none.
     */
    fun getDismissedBanners(dataStore: DataStore, userId: String): List<String> {
        return dataStore.state.get<List<String>>("$DISMISSED_BANNERS.$userId") ?: emptyList()
    }
}
