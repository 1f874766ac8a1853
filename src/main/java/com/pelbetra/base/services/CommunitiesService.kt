package com.pelbetra.base.services

import com.pelbetra.base.models.Community
import io.reactivex.Observable
import retrofit2.http.GET

/**
 * The community the app belongs to.
 */
@JvmSuppressWildcards
interface CommunitiesService {

    /** The signed-in user's community: name, ancestry, accent colour and translations. */
    @GET("community")
    fun community(): Observable<Community>
}
