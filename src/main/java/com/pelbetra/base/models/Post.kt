package com.pelbetra.base.models

import com.pelbetra.base.rx.Action
import io.reactivex.subjects.PublishSubject
import org.joda.time.DateTime

/**
 * A post of the feed. A root post has no [parentId] (replies have their parent's id). A live
 * post ([type] "live") shows as a live container; a [paid] post is locked to users without the
 * "access_paid" permission. [group] is the posting group as a JSON object ("id", "name"), empty
 * when posted outside a group. [mediaDimensions] is "WIDTHxHEIGHT" of [media], e.g. "800x1200".
 */
class Post : Model() {
    var type: String = ""
    var parentId: String? = null
    var hrn: String = ""
    var title: String = ""
    var body: String? = null
    var user: User = User()
    var group: Map<String, Any> = emptyMap()
    var media: MediaAsset = MediaAsset()
    var mediaDimensions: String? = null
    var attachments: List<Attachment> = listOf()
    var sponsorLogo: MediaAsset = MediaAsset()
    var paid: Boolean = false
    var featured: Boolean = false
    var sponsored: Boolean = false
    var liked: Boolean = false
    var subscribed: Boolean = false
    var publishedAt: DateTime = DateTime.now()

    /** The media of the attachment placed first (lowest position), if any. */
    val firstAttachment: MediaAsset?
        get() = attachments.minOrNull()?.attachment

    fun isRoot(): Boolean = parentId.isNullOrEmpty()

    fun isFree(): Boolean = !paid

    fun isLive(): Boolean = type == TYPE_LIVE

    companion object {
        const val TYPE_LIVE = "live"

        /** Posts created, changed or deleted anywhere in the app. */
        val stream: PublishSubject<Action<Post>> = PublishSubject.create()
    }
}
