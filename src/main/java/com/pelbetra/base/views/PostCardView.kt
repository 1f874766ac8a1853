package com.pelbetra.base.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.pelbetra.base.R
import com.pelbetra.base.models.Community
import com.pelbetra.base.models.Post
import com.pelbetra.base.utils.AndroidUtils
import com.pelbetra.base.utils.toRelative

/**
 * A post of the feed as a card: the author's icon and name, when it was published, the title,
 * the body, the post's image, and a menu button. A paid post the user can't open shows a lock
 * line, and its taps open the paywall instead of the content or the menu.
 */
class PostCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** What a post card (or a live post container) asks of the screen that shows it. */
    interface OnInteractionListener {
        /** Whether the signed-in user has [permission] (e.g. "access_paid") on [hrn]. */
        fun canAccess(permission: String, hrn: String?, post: Post): Boolean

        fun onContentClicked(post: Post, view: View)

        fun onMenuClicked(post: Post)

        fun showPaywall(post: Post)
    }

    private val userIcon: AppCompatImageView
    private val userName: TextView
    private val time: TextView
    private val menu: AppCompatImageView
    private val title: TextView
    private val body: TextView
    private val image: AppCompatImageView
    private val lock: TextView

    var post: Post? = null
        set(value) {
            field = value
            redraw()
        }

    var community: Community? = null
        set(value) {
            field = value
            redraw()
        }

    var listener: OnInteractionListener? = null
        set(value) {
            field = value
            redraw()
        }

    init {
        orientation = VERTICAL
        val padding = AndroidUtils.dpToPx(16)
        setPadding(padding, padding, padding, padding)
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = AndroidUtils.dpToPx(8).toFloat()
            setStroke(AndroidUtils.dpToPx(1), 0xFFE0E0E0.toInt())
        }
        LayoutInflater.from(context).inflate(R.layout.view_post_card, this, true)
        userIcon = findViewById(R.id.view_post_card_user_icon)
        userName = findViewById(R.id.view_post_card_user_name)
        time = findViewById(R.id.view_post_card_time)
        menu = findViewById(R.id.view_post_card_menu)
        title = findViewById(R.id.view_post_card_title)
        body = findViewById(R.id.view_post_card_body)
        image = findViewById(R.id.view_post_card_image)
        lock = findViewById(R.id.view_post_card_lock)
    }

    fun redraw() {
        val post = post ?: return

        userName.text = community?.let { post.user.getNamedColorDisplay(it.accentColor) } ?: post.user.name
        Glide.with(userIcon)
            .load(post.user.squareIcon)
            .circleCrop()
            .into(userIcon)
        time.text = post.publishedAt.toRelative()

        title.text = post.title
        title.visibility = if (post.title.isEmpty()) View.GONE else View.VISIBLE
        body.text = post.body
        body.visibility = if (post.body.isNullOrEmpty()) View.GONE else View.VISIBLE

        val imageUrl = post.media.standardResolution ?: post.media.lowResolution
        if (imageUrl.isNullOrEmpty()) {
            Glide.with(image).clear(image)
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            Glide.with(image)
                .load(imageUrl)
                .placeholder(post.media.getPreview(context))
                .into(image)
        }

        val listener = listener
        val open = listener != null && canOpen(post, listener)
        lock.visibility = if (listener != null && !open) View.VISIBLE else View.GONE

        if (listener == null) {
            setOnClickListener(null)
            menu.setOnClickListener(null)
        } else if (open) {
            setOnClickListener { listener.onContentClicked(post, it) }
            menu.setOnClickListener { listener.onMenuClicked(post) }
        } else {
            setOnClickListener { listener.showPaywall(post) }
            menu.setOnClickListener { listener.showPaywall(post) }
        }
    }

    /** A free post opens for everyone, a paid one only with the "access_paid" permission. */
    private fun canOpen(post: Post, listener: OnInteractionListener) =
        post.isFree() || listener.canAccess(PERMISSION_ACCESS_PAID, post.hrn, post)

    companion object {
        const val PERMISSION_ACCESS_PAID = "access_paid"
    }
}
