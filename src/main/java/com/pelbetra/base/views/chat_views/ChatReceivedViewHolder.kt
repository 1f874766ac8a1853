/*
 * Binds a chat message from another user into a list row with an avatar, an optional name header,
 * a presence indicator, a mention marker, the time, a text body, media and an options bar. The
 * color and isTitle values are fixed when the holder is created. Each mutable property pushes its
 * value into the views as soon as it is assigned. An adapter fills a row by assigning chatMessage
 * and the state properties, then calls configureOptions and configureInteractions, which route
 * taps to an OnChatInteraction listener.
 */
package com.pelbetra.base.views.chat_views

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.pelbetra.base.R
import com.pelbetra.base.adapters.delegates.AbstractGroupChatDelegate
import com.pelbetra.base.databinding.ViewHolderChatReceivedBinding
import com.pelbetra.base.models.ChatMessage
import com.pelbetra.base.utils.AndroidUtils
import com.pelbetra.base.utils.toShort
import com.pelbetra.base.views.AbstractChatViewHolder
import com.pelbetra.base.views.LinkedTextView

class ChatReceivedViewHolder(
        internal val binding: ViewHolderChatReceivedBinding,
        internal val color: Int,
        internal val isTitle: Boolean
) : AbstractChatViewHolder(binding.root) {

    companion object {
        /**
         * Inflates with attachToRoot false so the list adds the row itself, using the parent's
         * context so the row picks up its theme.
         */
        fun inflate(parent: ViewGroup, color: Int, isTitle: Boolean) = ChatReceivedViewHolder(
                binding = ViewHolderChatReceivedBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                color = color,
                isTitle = isTitle
        )
    }

    init {
        // On rows that are not titles, the avatar is INVISIBLE rather than GONE, so it keeps its
        // space and the body lines up with title rows; the name is GONE so it adds no height.
        binding.viewHolderChatReceivedUser.visibility = if(isTitle) View.VISIBLE else View.INVISIBLE
        binding.viewHolderChatReceivedName.visibility = if(isTitle) View.VISIBLE else View.GONE
    }

    var present = false
        set(value) {
            field = value
            // Replaces the presence background on every assignment, even when the value is
            // unchanged.
            binding.viewHolderChatReceivedPresence.background = presenceDrawable(value)
        }

    var mentioned = false
        set(value) {
            field = value
            binding.viewHolderChatReceivedMention.visibility = if(value) View.VISIBLE else View.GONE
        }

    var offset = false
        set(value) {
            field = value
            // Padding is given in dp and converted to pixels: 15 left, 65 right, 0 bottom, and a
            // top of 30 only when offset is true.
            binding.viewHolderChatReceivedContainer.setPadding(
                    AndroidUtils.dpToPx(15),
                    AndroidUtils.dpToPx(if(value) 30 else 0),
                    AndroidUtils.dpToPx(65),
                    AndroidUtils.dpToPx(0)
            )
        }

    var bgColor:Int? = null
        set(value) {
            field = value
            // Assigning null stores null but leaves the body and media showing the color they
            // already had.
            value?.let { color ->
                binding.viewHolderChatReceivedBody.setBackgroundColor(color)
                binding.viewHolderChatReceivedMedia.setBackgroundColor(color)
            }
        }

    /**
     * These overrides hand the row's container, time and options views to AbstractChatViewHolder.
     */
    override val container: RelativeLayout get() = binding.viewHolderChatReceivedContainer

    override val time: AppCompatTextView get() = binding.viewHolderChatReceivedTime

    override val options: ChatOptionsView get() = binding.viewHolderChatReceivedOptions

    var chatMessage: ChatMessage? = null
        set(value) {
            field = value
            // A null message leaves every view showing whatever was bound before.
            value?.let { message ->
                binding.viewHolderChatReceivedTime.text = message.createdAt.toShort()
                binding.viewHolderChatReceivedIcon.let { icon ->
                    Glide
                            .with(icon)
                            .load(message.user.squareIcon)
                            .into(icon)
                }
                // The display name is built with the color fixed at creation.
                binding.viewHolderChatReceivedName.text = message.user.getNamedColorDisplay(color)
                // The body area collapses when the body is null or empty, but the text view below
                // is still styled from the message.
                binding.viewHolderChatReceivedBodyContainer.visibility = if(message.body.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.viewHolderChatReceivedBody.run {
                    setWebUrlsLinkColor(ContextCompat.getColor(context, R.color.link))
                    setBoldLinks(true)
                    setTextStyledForChat(message, Color.parseColor("#232527"))
                    // Asks for a fresh layout because the styled text can change the body's size.
                    requestLayout()
                }
                // Media is only shown for image or video messages, yet setChat is called for every
                // message.
                binding.viewHolderChatReceivedMediaContainer.visibility = if(message.type == ChatMessage.TYPE_IMAGE || message.type == ChatMessage.TYPE_VIDEO) View.VISIBLE else View.GONE
                binding.viewHolderChatReceivedMedia.setChat(message)
            }
        }

    /**
     * Passes straight to the options bar; flags pick which buttons appear.
     */
    fun configureOptions(chatMessage: ChatMessage, chatListener: AbstractGroupChatDelegate.OnChatInteraction, position: Int, flags: Int) {
        options.setUp(chatMessage, chatListener, position, flags)
    }

    /**
     * The click lambdas capture this chatMessage, so this must be called again whenever the holder
     * is rebound, or taps will report an old message. A null longListener removes long-click
     * handling from the body.
     */
    fun configureInteractions(chatMessage: ChatMessage, chatListener: AbstractGroupChatDelegate.OnChatInteraction, longListener: View.OnLongClickListener? = null) {
        binding.viewHolderChatReceivedIcon.setOnClickListener { chatListener.onChatProfileClicked(chatMessage.user.id) }
        binding.viewHolderChatReceivedBody.run {
            setOnLongClickListener(longListener)
            // A tapped mention sends the mentioned id to the same profile callback that the avatar
            // uses.
            setOnMentionListener { chatListener.onChatProfileClicked(it) }
            setOnUrlListener(object : LinkedTextView.OnWebUrlsListener {
                override fun onWebUrlClicked(url: String?) {
                    chatListener.onChatUrlClicked(url)
                }
            })
        }
        binding.viewHolderChatReceivedMedia.setOnClickListener { chatListener.onChatMediaClicked(chatMessage) }
    }

}
