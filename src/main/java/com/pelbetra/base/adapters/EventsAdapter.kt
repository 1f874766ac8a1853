package com.pelbetra.base.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelbetra.base.models.Event
import com.pelbetra.base.views.EventLargeViewHolder

/**
 * Events as large cards. [addAll] and [clear] change the data only; the caller notifies the
 * change.
 */
class EventsAdapter : RecyclerView.Adapter<EventLargeViewHolder>() {

    interface Listener {
        /**
         * The card of [event] was tapped.
         */
        fun selectedEvent(event: Event)

        /**
         * The menu button of [event]'s card was tapped.
         */
        fun selectedMenu(event: Event)
    }

    private val events = mutableListOf<Event>()

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun addAll(events: List<Event>) {
        this.events.addAll(events)
    }

    fun clear() {
        events.clear()
    }

    override fun getItemCount() = events.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventLargeViewHolder =
        EventLargeViewHolder.inflate(parent)

    override fun onBindViewHolder(holder: EventLargeViewHolder, position: Int) {
        holder.event = events[position]
        holder.listener = listener
    }
}
