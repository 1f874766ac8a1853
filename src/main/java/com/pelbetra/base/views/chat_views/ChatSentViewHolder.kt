/*
 * Binds one sent chat message to a row view. Assigning chatMessage fills in the time, avatar,
 * styled body text and media. configureInteractions separately routes taps on the avatar,
 * mentions, URLs and media to an OnChatInteraction listener, plus an optional long-press handler.
 * isTitle is fixed at construction and decides whether the user area shows, while present and
 * offset restyle the presence badge and top padding whenever they are assigned. inflate builds the
 * binding from the parent's context without attaching it to the parent.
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
import com.pelbetra.base.databinding.ViewHolderChatSentBinding
import com.pelbetra.base.models.ChatMessage
import com.pelbetra.base.utils.AndroidUtils
import com.pelbetra.base.utils.toShort
import com.pelbetra.base.views.AbstractChatViewHolder

class ChatSentViewHolder(internal val binding: ViewHolderChatSentBinding, internal val isTitle: Boolean) : AbstractChatViewHolder(binding.root) {

    override val container: RelativeLayout
        get() = binding.viewHolderChatSentContainer

    override val time: AppCompatTextView
        get() = binding.viewHolderChatSentTime

    /**
     * The click lambdas capture the chatMessage argument, not the chatMessage property, so this
     * must be called again whenever the holder is rebound, or taps will report the earlier
     * message.
     */
    fun configureInteractions(
        chatMessage: ChatMessage,
        chatListener: AbstractGroupChatDelegate.OnChatInteraction,
        longListener: View.OnLongClickListener? = null
    ) {
        binding.viewHolderChatSentIcon.setOnClickListener {
            chatListener.onChatProfileClicked(chatMessage.user.id)
        }

        binding.viewHolderChatSentBody.apply {
            // A null longListener replaces any long-press handler set by an earlier call.
            setOnLongClickListener(longListener)
            setOnMentionListener { userId ->
                chatListener.onChatProfileClicked(userId)
            }
            setOnUrlListener(ChatSentWebUrlsListener(chatListener))
        }

        binding.viewHolderChatSentMedia.setOnClickListener {
            chatListener.onChatMediaClicked(chatMessage)
        }
    }

    // Variables
    var chatMessage: ChatMessage? = null
        set(value) {
            field = value
            // Assigning null only stores it; the views keep whatever the previous message drew.
            value?.let { msg ->
                binding.viewHolderChatSentTime.text = msg.createdAt.toShort()
                Glide.with(binding.viewHolderChatSentIcon)
                    .load(msg.user.squareIcon)
                    .into(binding.viewHolderChatSentIcon)

                // Both null and "" count as no body, so an image-only message hides the whole body
                // container.
                val hasBodyContent = !msg.body.isNullOrEmpty()
                binding.viewHolderChatSentBodyContainer.visibility = if (hasBodyContent) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                binding.viewHolderChatSentBody.let {
                    it.setWebUrlsLinkColor(ContextCompat.getColor(it.context, R.color.link))
                    it.setBoldLinks(true)
                    it.setTextStyledForChat(msg, Color.WHITE)
                    // The styling above can change the text's size, so the body is asked to
                    // re-measure.
                    it.requestLayout()
                }

                // Only image and video types show the media container, yet setChat below still
                // receives every message.
                binding.viewHolderChatSentMediaContainer.visibility = if (msg.type == ChatMessage.TYPE_IMAGE || msg.type == ChatMessage.TYPE_VIDEO) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                binding.viewHolderChatSentMedia.setChat(msg)
            }
        }

    // Non-title rows keep the user area's space but hide it
    init {
        // isTitle is a val and is read only here, so one holder cannot switch between title and
        // non-title rows.
        binding.viewHolderChatSentUser.visibility = if (isTitle) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The setter does not run for the initial value, so the presence background stays as inflated
     * until present is first assigned.
     */
    var present = true
        set(value) {
            field = value
            binding.viewHolderChatSentPresence.background = presenceDrawable(value)
        }

    /**
     * true adds 30dp of top padding, false removes it; the 65dp left and 15dp right padding stay
     * the same. As with present, nothing is applied until the first assignment.
     */
    var offset = false
        set(value) {
            field = value
            binding.viewHolderChatSentContainer.setPadding(
                AndroidUtils.dpToPx(65),
                AndroidUtils.dpToPx(if (value) 30 else 0),
                AndroidUtils.dpToPx(15),
                AndroidUtils.dpToPx(0)
            )
        }

    companion object {
        fun inflate(parent: ViewGroup, isTitle: Boolean): ChatSentViewHolder {
            return ChatSentViewHolder(
                ViewHolderChatSentBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                isTitle
            )
        }
    }
}
