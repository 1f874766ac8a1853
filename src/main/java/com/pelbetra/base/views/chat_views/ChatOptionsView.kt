/*
 * Shows up to three action buttons for a chat message (reply, report, copy text). Each button is
 * shown or hidden by its own bit in a flags value, and a tap is passed to the given interaction
 * listener along with the message and its list position. setUp resets both the visibility and the
 * click handler of every button, so it is called again each time the view is reused.
 */
package com.pelbetra.base.views.chat_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.pelbetra.base.adapters.GroupChatAdapter
import com.pelbetra.base.adapters.delegates.AbstractGroupChatDelegate
import com.pelbetra.base.databinding.ViewChatOptionsBinding
import com.pelbetra.base.models.ChatMessage

class ChatOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated on first access and attached as a child of this layout, so the buttons only exist
     * once something (normally setUp) touches binding.
     */
    val binding by lazy { ViewChatOptionsBinding.inflate(LayoutInflater.from(context), this, true) }

    // flags: 1 = reply, 2 = report, 4 = copy text
    fun setUp(
            item: ChatMessage?,
            listener: AbstractGroupChatDelegate.OnChatInteraction,
            pos: Int,
            flags: Int
    ) {
        with(binding) {
            // The infix and binds tighter than ==, so each test masks out one flag bit and
            // compares it to that flag; for example, FLAG_REPLY or FLAG_COPY_TEXT shows reply and
            // copy text but hides report.
            viewChatOptionsReply.visibility = if(flags and GroupChatAdapter.FLAG_REPLY == GroupChatAdapter.FLAG_REPLY) View.VISIBLE else View.GONE
            // Click handlers are set even on hidden buttons, so they capture the latest item and
            // position.
            viewChatOptionsReply.setOnClickListener {
                listener.onChatReplyClicked(item, pos)
            }
            viewChatOptionsReport.visibility = if(flags and GroupChatAdapter.FLAG_REPORT == GroupChatAdapter.FLAG_REPORT) View.VISIBLE else View.GONE
            viewChatOptionsReport.setOnClickListener {
                listener.onChatReportClicked(item, pos)
            }
            viewChatOptionsCopyText.visibility = if(flags and GroupChatAdapter.FLAG_COPY_TEXT == GroupChatAdapter.FLAG_COPY_TEXT) View.VISIBLE else View.GONE
            viewChatOptionsCopyText.setOnClickListener {
                listener.onCopyText(item, pos)
            }
        }

    }

}
