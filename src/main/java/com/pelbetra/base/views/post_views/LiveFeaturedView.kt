/*
 * Keeps the post and the community as state, and each setter redraws from both, so they can be set
 * in either order. The constructor's redraw runs before either is set, which leaves the view gone.
 */
package com.pelbetra.base.views.post_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.pelbetra.base.R
import com.pelbetra.base.models.Community
import com.pelbetra.base.models.Post

/**
 * The "featured" mark of a live post, in the community's accent colour. It takes no space unless
 * the post is featured.
 */
class LiveFeaturedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val label: TextView
    /**
     * Null until setPost is called; a null post, or one that is not featured, hides the view.
     */
    private var post: Post? = null
    private var community: Community? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_live_featured, this, true)
        label = findViewById(R.id.view_live_featured_label)
        redraw()
    }

    fun setPost(post: Post?) {
        this.post = post
        redraw()
    }

    fun setCommunity(community: Community?) {
        this.community = community
        redraw()
    }

    /**
     * A null community leaves the label with whatever colour it already had rather than resetting
     * it.
     */
    private fun redraw() {
        visibility = if (post?.featured == true) View.VISIBLE else View.GONE
        community?.let { label.setTextColor(it.accentColor) }
    }
}
