package com.pelbetra.base.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelbetra.base.R
import com.pelbetra.base.models.Community
import com.pelbetra.base.models.FeedBanner
import com.pelbetra.base.models.Post
import com.pelbetra.base.utils.AndroidUtils
import com.pelbetra.base.views.PostCardView
import com.pelbetra.base.views.post_views.LivePostContainer

/**
 * The feed: the banner (when there is one) as the first row, then the posts in feed order. Live
 * posts show as [LivePostContainer], the others as [PostCardView]; both report taps to
 * [listener].
 */
class FeedAdapter(
    private val community: Community,
    private val listener: PostCardView.OnInteractionListener,
    private val bannerListener: BannerListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** What the banner row asks of the screen. */
    interface BannerListener {
        /** The banner's dismiss button was tapped. */
        fun onBannerDismissed(banner: FeedBanner)

        /** The banner itself was tapped (only a banner with a url reacts). */
        fun onBannerClicked(banner: FeedBanner)
    }

    /** The banner shown at the top, or null for none. */
    var banner: FeedBanner? = null
        private set

    private val posts = mutableListOf<Post>()

    /** Rows before the first post: 1 while a banner shows. */
    private val offset: Int
        get() = if (banner == null) 0 else 1

    /** Shows [banner] at the top, or removes the banner row for null. */
    fun setBanner(banner: FeedBanner?) {
        val hadBanner = this.banner != null
        this.banner = banner
        when {
            hadBanner && banner != null -> notifyItemChanged(0)
            hadBanner -> notifyItemRemoved(0)
            banner != null -> notifyItemInserted(0)
        }
    }

    /** Replaces every post with [newPosts]. */
    fun setPosts(newPosts: List<Post>) {
        posts.clear()
        posts.addAll(newPosts)
        notifyDataSetChanged()
    }

    /** Appends [newPosts] (the next page). */
    fun addPosts(newPosts: List<Post>) {
        if (newPosts.isEmpty()) return
        val start = offset + posts.size
        posts.addAll(newPosts)
        notifyItemRangeInserted(start, newPosts.size)
    }

    /**
     * Puts [post] at feed position [index], kept within the list (the feed's ids may name posts
     * that are not stored, and so not shown).
     */
    fun insertPost(post: Post, index: Int) {
        val at = index.coerceIn(0, posts.size)
        posts.add(at, post)
        notifyItemInserted(offset + at)
    }

    /** Shows the new content of the post with [post]'s id where it is; false when not shown. */
    fun updatePost(post: Post): Boolean {
        val at = posts.indexOfFirst { it.id == post.id }
        if (at < 0) return false
        posts[at] = post
        notifyItemChanged(offset + at)
        return true
    }

    /** Removes the first post with [post]'s id. */
    fun removePost(post: Post) {
        val at = posts.indexOfFirst { it.id == post.id }
        if (at < 0) return
        posts.removeAt(at)
        notifyItemRemoved(offset + at)
    }

    override fun getItemCount(): Int = offset + posts.size

    override fun getItemViewType(position: Int): Int {
        if (position < offset) return TYPE_BANNER
        return if (posts[position - offset].isLive()) TYPE_LIVE else TYPE_POST
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_BANNER -> BannerViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_holder_feed_banner, parent, false)
            )
            TYPE_LIVE -> LivePostViewHolder(LivePostContainer(parent.context).apply { layoutParams = rowLayoutParams() })
            else -> PostViewHolder(PostCardView(parent.context).apply { layoutParams = rowLayoutParams() })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BannerViewHolder -> banner?.let { holder.bind(it, bannerListener) }
            // The post goes last: each setter redraws, and the views draw nothing until it is set.
            is LivePostViewHolder -> with(holder.container) {
                community = this@FeedAdapter.community
                listener = this@FeedAdapter.listener
                post = posts[position - offset]
            }
            is PostViewHolder -> with(holder.card) {
                community = this@FeedAdapter.community
                listener = this@FeedAdapter.listener
                post = posts[position - offset]
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // A reused live container must not finish the fade started for its previous post.
        if (holder is LivePostViewHolder && holder.container.post != null) {
            holder.container.animator.cancel()
        }
    }

    private fun rowLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            val horizontal = AndroidUtils.dpToPx(12)
            val vertical = AndroidUtils.dpToPx(6)
            setMargins(horizontal, vertical, horizontal, vertical)
        }
    }

    class PostViewHolder(val card: PostCardView) : RecyclerView.ViewHolder(card)

    class LivePostViewHolder(val container: LivePostContainer) : RecyclerView.ViewHolder(container)

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: ImageView = itemView.findViewById(R.id.view_holder_feed_banner_image)
        private val title: TextView = itemView.findViewById(R.id.view_holder_feed_banner_title)
        private val body: TextView = itemView.findViewById(R.id.view_holder_feed_banner_body)
        private val dismiss: ImageButton = itemView.findViewById(R.id.view_holder_feed_banner_dismiss)

        fun bind(banner: FeedBanner, listener: BannerListener) {
            title.text = banner.title
            body.text = banner.body
            body.visibility = if (banner.body.isNullOrEmpty()) View.GONE else View.VISIBLE

            val imageUrl = banner.image?.let { it.standardResolution ?: it.lowResolution }
            if (imageUrl.isNullOrEmpty()) {
                Glide.with(image).clear(image)
                image.visibility = View.GONE
            } else {
                image.visibility = View.VISIBLE
                Glide.with(image).load(imageUrl).into(image)
            }

            dismiss.setOnClickListener { listener.onBannerDismissed(banner) }
            if (banner.url.isNullOrEmpty()) {
                itemView.setOnClickListener(null)
                itemView.isClickable = false
            } else {
                itemView.setOnClickListener { listener.onBannerClicked(banner) }
            }
        }
    }

    companion object {
        const val TYPE_BANNER = 0
        const val TYPE_POST = 1
        const val TYPE_LIVE = 2
    }
}
