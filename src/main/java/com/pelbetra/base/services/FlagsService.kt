package com.pelbetra.base.services

import com.pelbetra.base.models.Post
import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Reports of posts to the community's moderators.
 */
@JvmSuppressWildcards
interface FlagsService {

    /** Flags post [id] as the signed-in user; the answer is the post. */
    @POST("posts/{id}/flag")
    fun flagPost(@Path("id") id: String): Observable<Post>

    /** Flags [post] (a default method: Retrofit only takes its id in the path). */
    fun flag(post: Post): Observable<Post> = flagPost(post.id)
}
