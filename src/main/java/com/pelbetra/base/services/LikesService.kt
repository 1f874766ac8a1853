package com.pelbetra.base.services

import com.pelbetra.base.models.Post
import io.reactivex.Observable
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The signed-in user's likes of posts. Each call answers with the post, its `liked` changed.
 */
@JvmSuppressWildcards
interface LikesService {

    @POST("posts/{id}/like")
    fun like(@Path("id") id: String): Observable<Post>

    @DELETE("posts/{id}/like")
    fun unlike(@Path("id") id: String): Observable<Post>

    /** Likes [post] when [like] is true, else takes the like back. */
    fun toggleLike(post: Post, like: Boolean): Observable<Post> =
        if (like) like(post.id) else unlike(post.id)
}
