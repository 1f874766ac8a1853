package com.pelbetra.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.pelbetra.base.databinding.ViewEventAboutBinding
import com.pelbetra.base.models.Event

/**
 * The "about" section of an event's page: the description in an [EventExpandableTextView], which
 * clips it past 250 characters with show more / show less, and links urls and mentions.
 */
class EventAboutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    val binding: ViewEventAboutBinding by lazy {
        ViewEventAboutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * An event without a description hides the whole section, title included.
     */
    fun setUpView(event: Event) {
        if (event.description.isBlank()) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        binding.eventAboutExpandableText.setUpView(event.description)
    }
}
