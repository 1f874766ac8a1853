/*
 * Binds one event attendee into a user-picker row and passes row taps to an adapter listener. Each
 * time `attendee` is assigned, the icon, name and username are redrawn. Setting `listener`
 * installs a click handler on the root view that reads the current attendee when the tap happens.
 * `inflate` builds the row binding from the parent's context without attaching it to the parent.
 */
package com.pelbetra.base.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelbetra.base.adapters.EventAttendeesAdapter
import com.pelbetra.base.databinding.ViewHolderUserPickerViewBinding
import com.pelbetra.base.models.EventAttendee
import com.pelbetra.base.utils.realtime.PresenceClient

class EventAttendeeViewHolder constructor(val binding: ViewHolderUserPickerViewBinding, val presence: PresenceClient?) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Assigning null skips the `also` block, so the row keeps showing the previous attendee's
     * views.
     */
    var attendee: EventAttendee? by kotlin.properties.Delegates.observable(null) { _, _, newEventAttendee ->
        newEventAttendee?.also { eventAttendee ->

            val user = eventAttendee.user

            // The presence indicator is on only when a presence client exists and reports this
            // user's id as present.
            binding.viewUserPickerSheetIcon.setUp(user, presence?.isPresent(user.id) == true)
            binding.viewUserPickerSheetName.text = user.name
            binding.viewUserPickerSheetUsername.text = user.usernameDisplay

            binding.viewUserPickerSheetButton.visibility = View.GONE
            binding.viewUserPickerSheetArrow.visibility = View.VISIBLE
        }
    }

    /**
     * The handler reads `attendee` at tap time, so the listener can be set before or after the
     * attendee. With a null listener, taps do nothing.
     */
    var listener: EventAttendeesAdapter.Listener? by kotlin.properties.Delegates.observable(null) { _, _, newListener ->
        binding.root.setOnClickListener {
            attendee?.also { newListener?.selectedAttendee(it) }
        }
    }

    companion object {

        fun inflate(parent: ViewGroup, presence: PresenceClient): EventAttendeeViewHolder {

            val inflater = LayoutInflater.from(parent.context)
            val binding = ViewHolderUserPickerViewBinding.inflate(inflater, parent, false)

            return EventAttendeeViewHolder(binding, presence)
        }
    }
}
