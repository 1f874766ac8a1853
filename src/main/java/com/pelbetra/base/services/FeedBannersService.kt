package com.pelbetra.base.services

import com.pelbetra.base.models.FeedBanner
import io.reactivex.Observable
import retrofit2.http.GET

/**
 * Notices shown at the top of the feed.
 */
@JvmSuppressWildcards
interface FeedBannersService {

    /** The banners for the signed-in user, the one to show first at the head. */
    @get:GET("feed_banners")
    val feedBanners: Observable<List<FeedBanner>>
}
