package com.pelbetra.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.pelbetra.base.databinding.ViewEventBenefitsBinding
import com.pelbetra.base.models.Event

/**
 * The benefits section of an event's page: a bulleted list that shows the first
 * [EventExpandableTextView.TRUNCATED_ITEM_LIMIT] (six) benefits, then "show more" for the rest.
 * EventActivity adds it only for events that have benefits.
 */
class EventDetailBenefitsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    val binding: ViewEventBenefitsBinding by lazy {
        ViewEventBenefitsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setUpView(event: Event) {
        binding.viewEventBenefitsExpandableText.setUpView(
            event.benefits,
            EventExpandableTextView.TRUNCATED_ITEM_LIMIT
        )
    }
}
