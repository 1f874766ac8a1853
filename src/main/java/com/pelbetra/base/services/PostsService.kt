package com.pelbetra.base.services

import com.pelbetra.base.models.Post
import io.reactivex.Observable
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Posts of the feed. Every answer is the post as the signed-in user sees it (liked, subscribed).
 */
@JvmSuppressWildcards
interface PostsService {

    /**
     * A page of root posts, featured first, then newest first: the page after post [pageId] (the
     * first page when it is null or empty). An empty page is the end.
     */
    @GET("posts")
    fun posts(
        @Query("page_id") pageId: String?,
        @Query("group_id") groupId: String?,
        @Query("user_id") userId: String?
    ): Observable<List<Post>>

    @GET("posts/{id}")
    fun post(@Path("id") id: String): Observable<Post>

    /** Changes the fields given (null ones stay as they are). */
    @FormUrlEncoded
    @PATCH("posts/{id}")
    fun updatePost(
        @Path("id") id: String,
        @Field("post[title]") title: String?,
        @Field("post[body]") body: String?,
        @Field("post[featured]") featured: Boolean?
    ): Observable<Post>

    /** Deletes post [id]; the answer is the deleted post. */
    @DELETE("posts/{id}")
    fun delete(@Path("id") id: String): Observable<Post>

    /** Subscribes the signed-in user to post [id] (notified of its replies), or unsubscribes. */
    @FormUrlEncoded
    @PUT("posts/{id}/subscription")
    fun changePostSubscription(
        @Path("id") id: String,
        @Field("subscribed") subscribe: Boolean
    ): Observable<Post>
}
