package com.pelbetra.base.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelbetra.base.models.EventAttendee
import com.pelbetra.base.utils.realtime.PresenceClient
import com.pelbetra.base.views.EventAttendeeViewHolder

/**
 * The attendees of an event, one row each, with the user's presence from [presence]. [addAll] and
 * [clear] change the data only; the caller notifies the change.
 */
class EventAttendeesAdapter(private val presence: PresenceClient) : RecyclerView.Adapter<EventAttendeeViewHolder>() {

    interface Listener {
        fun selectedAttendee(attendee: EventAttendee)
    }

    private val attendees = mutableListOf<EventAttendee>()

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun addAll(attendees: List<EventAttendee>) {
        this.attendees.addAll(attendees)
    }

    fun clear() {
        attendees.clear()
    }

    override fun getItemCount() = attendees.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventAttendeeViewHolder =
        EventAttendeeViewHolder.inflate(parent, presence)

    override fun onBindViewHolder(holder: EventAttendeeViewHolder, position: Int) {
        holder.attendee = attendees[position]
        holder.listener = listener
    }
}
