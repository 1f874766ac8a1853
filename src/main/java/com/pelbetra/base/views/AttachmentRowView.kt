package com.pelbetra.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.pelbetra.base.databinding.ViewAttachmentRowBinding

/**
 * One file attachment row of [EventAttachmentsView]: the file icon and the file's name. Taps are
 * wired by the caller.
 */
class AttachmentRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    val binding: ViewAttachmentRowBinding by lazy {
        ViewAttachmentRowBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * A null name shows an empty title.
     */
    fun setAttachment(fileName: String?) {
        binding.viewAttachmentTitle.text = fileName.orEmpty()
    }
}
