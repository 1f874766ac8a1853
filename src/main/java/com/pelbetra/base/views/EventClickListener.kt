package com.pelbetra.base.views

import android.view.View
import com.pelbetra.base.adapters.EventsAdapter

/**
 * Card tap of an [EventLargeViewHolder]: reports the holder's current event as selected. The event
 * is read at tap time, so a recycled holder reports the event it shows now. A null listener or a
 * holder with no event does nothing.
 */
class EventClickListener(
    private val holder: EventLargeViewHolder,
    private val listener: EventsAdapter.Listener?
) : View.OnClickListener {

    override fun onClick(view: View) {
        val event = holder.event ?: return
        listener?.selectedEvent(event)
    }
}
