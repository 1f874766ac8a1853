/*
 * Builds one clickable row per file attachment inside the binding's container, stacked with a 5 dp
 * gap between rows. Tapping a row starts an ACTION_VIEW intent for the attachment's url, so
 * whichever app handles that address opens it.
 */
package com.pelbetra.base.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.pelbetra.base.databinding.ViewEventAttachmentsBinding
import com.pelbetra.base.models.FileAttachment
import com.pelbetra.base.utils.AndroidUtils

class EventAttachmentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    val binding: ViewEventAttachmentsBinding by lazy {
        ViewEventAttachmentsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Rows are appended to the container and never removed here, so calling this again adds a
     * second set after the first.
     */
    fun setUpView(attachments: List<FileAttachment>) {
        // Iterate through attachments
        attachments.forEachIndexed { index, fileAttachment ->
            // Init attachment row view
            val attachmentRowView = AttachmentRowView(context)
            attachmentRowView.setAttachment(fileAttachment.fileName)
            attachmentRowView.isClickable = true
            attachmentRowView.isFocusable = true
            // The url is read at tap time from the captured attachment, not when the row is built.
            attachmentRowView.setOnClickListener {
                // Open attachment
                val url: String? = fileAttachment.url
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                    )
                )
            }
            // Full width and content height, matching the container's LinearLayout params.
            val lParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // Add top margin for every item but the first
            if (index != 0) {
                // Only rows after the first get a top margin, e.g. three rows have gaps of 0, 5
                // and 5 dp, so the list starts flush with the container.
                lParams.setMargins(0, AndroidUtils.dpToPx(5), 0, 0)
            }

            // Set layout params and add view
            attachmentRowView.layoutParams = lParams
            binding.eventAttachmentsContainer.addView(attachmentRowView)
        }
    }
}
