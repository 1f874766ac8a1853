package com.pelbetra.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.pelbetra.base.R
import com.pelbetra.base.databinding.ViewEventCancelledBinding

/**
 * The notice shown at the top of a cancelled event's page, in place of the attending, detail,
 * about, location and benefit sections.
 */
class EventCancelledView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    val binding: ViewEventCancelledBinding by lazy {
        ViewEventCancelledBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setUpView() {
        binding.viewEventCancelledTitle.text = context.getString(R.string.view_event_cancelled_title)
        binding.viewEventCancelledDescription.text =
            context.getString(R.string.view_event_cancelled_description)
        binding.viewEventCancelledSeparator.visibility = View.VISIBLE
    }
}
