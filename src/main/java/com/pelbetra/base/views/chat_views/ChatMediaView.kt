package com.pelbetra.base.views.chat_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelbetra.base.databinding.ViewChatMediaBinding
import com.pelbetra.base.models.ChatMessage

/**
 * The image of an "image" or "video" chat message (a video shows its thumbnail with a play mark).
 * Taps are handled by the row (its click listener on this view).
 */
class ChatMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    val binding: ViewChatMediaBinding by lazy {
        ViewChatMediaBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Shows [message]'s media. Rows are recycled, so a message without media (or of another type)
     * clears the image left by the previous one.
     */
    fun setChat(message: ChatMessage) {
        val isVideo = message.type == ChatMessage.TYPE_VIDEO
        val media = if (isVideo || message.type == ChatMessage.TYPE_IMAGE) message.media else null
        // A video has no still of its own: its thumbnail stands for it.
        val url = if (isVideo) {
            media?.thumbnail ?: media?.standardResolution
        } else {
            media?.standardResolution ?: media?.lowResolution
        }

        binding.viewChatMediaPlay.visibility = if (isVideo) View.VISIBLE else View.GONE
        binding.viewChatMediaSpinner.visibility = View.GONE

        val image = binding.viewChatMediaImage
        if (media == null || url.isNullOrEmpty()) {
            Glide.with(image).clear(image)
            image.setImageDrawable(null)
            return
        }
        Glide.with(image)
            .load(url)
            .apply(RequestOptions.placeholderOf(media.getPreview(context)))
            .into(image)
    }
}
