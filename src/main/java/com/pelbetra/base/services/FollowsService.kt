package com.pelbetra.base.services

import com.pelbetra.base.models.User
import com.pelbetra.base.models.UserFollow
import io.reactivex.Observable
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The signed-in user's blocks (a block is a UserFollow whose `follower` is the blocked user).
 */
@JvmSuppressWildcards
interface FollowsService {

    /**
     * The blocks, newest first: the page after the block [maxId] (the first page when it is null
     * or empty). An empty page is the end.
     */
    @GET("users/me/blocks")
    fun blocks(
        @Query("max_id") maxId: String?,
        @Query("since_id") sinceId: String?
    ): Observable<List<UserFollow>>

    /** Lifts the block of user [userId]; the answer is the removed block. */
    @DELETE("users/{id}/block")
    fun unblockUser(@Path("id") userId: String): Observable<UserFollow>

    /** Lifts the block of [user]. */
    fun unblock(user: User): Observable<UserFollow> = unblockUser(user.id)
}
