package com.pelbetra.base.utils

import com.pelbetra.base.models.Post

/**
 * Writes of the DataStore, at the key paths that [Selectors] reads.
 */
object Reducers {

    /**
     * Replaces the feed's post ids of [userId].
     */
    fun setFeed(dataStore: DataStore, userId: String, ids: List<String>) {
        dataStore.state.set("${Selectors.FEED}.$userId", ids)
    }

    fun setPost(dataStore: DataStore, post: Post) {
        dataStore.posts.set(post.id, post)
    }

    fun setPosts(dataStore: DataStore, posts: List<Post>) {
        posts.forEach { setPost(dataStore, it) }
    }

    /**
     * Replaces the dismissed banner ids of [userId]. They are kept by the gc and saved at once,
     * so a dismissed banner stays dismissed.
     */
    fun setDismissedBanners(dataStore: DataStore, userId: String, ids: List<String>) {
        dataStore.state.set(
            "${Selectors.DISMISSED_BANNERS}.$userId",
            ids,
            DataStore.DataStoreItem.EvictionPolicy.KEEP
        )
    }
}
