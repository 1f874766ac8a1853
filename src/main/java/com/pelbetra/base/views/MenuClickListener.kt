package com.pelbetra.base.views

import android.view.View
import com.pelbetra.base.adapters.EventsAdapter

/**
 * Menu button tap of an [EventLargeViewHolder]: asks the listener for the menu of the holder's
 * current event (read at tap time). A null listener or a holder with no event does nothing.
 */
class MenuClickListener(
    private val holder: EventLargeViewHolder,
    private val listener: EventsAdapter.Listener?
) : View.OnClickListener {

    override fun onClick(view: View) {
        val event = holder.event ?: return
        listener?.selectedMenu(event)
    }
}
