package com.pelbetra.base.services

import com.pelbetra.base.models.User
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Users of the community. Each user's `following` tells whether the signed-in user follows them.
 */
@JvmSuppressWildcards
interface UsersService {

    /** The signed-in user (the one the access token names). */
    @GET("me")
    fun me(): Observable<User>

    /** One user by id (404 when there is none). */
    @GET("users/{id}")
    fun user(@Path("id") id: String): Observable<User>

    /** The ids of the users online now. */
    @GET("users/online")
    fun online(): Observable<List<String>>
}
