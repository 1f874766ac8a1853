/*
 * Shows a draggable bottom sheet that lists an event's attendees in three swipeable tabs: going,
 * maybe and not going. onCreateSheet binds the inflated layout and builds a ViewPager2 with one
 * list fragment per RSVP status. TabLayoutMediator then labels each tab with a formatted count
 * taken from the intent. Tab labels depend on positions, so they rely on the order in which the
 * fragments are added.
 */
package com.pelbetra.base.activities

import android.os.Bundle
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.pelbetra.base.R
import com.pelbetra.base.adapters.FragmentAdapter
import com.pelbetra.base.databinding.ActivityEventAttendeesSheetBinding
import com.pelbetra.base.fragments.EventAttendeesListFragment
import com.pelbetra.base.models.Event.AttendeeCounts
import com.pelbetra.base.models.Event.RsvpStatus
import com.pelbetra.base.presenters.HoneycommbPresenter
import com.pelbetra.base.utils.AndroidUtils
import com.pelbetra.base.utils.HumanNumbers

class EventAttendeesSheetActivity : HoneySheet<HoneycommbPresenter<*>>() {

    lateinit var binding: ActivityEventAttendeesSheetBinding

    lateinit var adapter: FragmentAdapter

    override val layout get() = R.layout.activity_event_attendees_sheet

    override val draggable get() = true

    override val peekHeight get() = AndroidUtils.dpToPx(PEEK_HEIGHT)

    override val footerLayout get() = NO_LAYOUT

    override fun onCreateSheet(bundle: Bundle?) {
        // The sheet layout is taken to be the first child of containerLayout; binding must be set
        // here before setUpViews reads it.
        binding = ActivityEventAttendeesSheetBinding.bind(containerLayout.children.first())
        setUpViews()
    }

    private fun setUpViews() {
        adapter = FragmentAdapter(supportFragmentManager, lifecycle)

        // Without an event id no fragments are added, so the pager is empty and the mediator
        // creates no tabs.
        intent.getStringExtra(EXTRA_EVENT_ID)?.let { eventId ->
            // Add in this order
            adapter.addFragment(EventAttendeesListFragment.newInstance(eventId, RsvpStatus.ATTENDING.raw))
            adapter.addFragment(EventAttendeesListFragment.newInstance(eventId, RsvpStatus.MAYBE.raw))
            adapter.addFragment(EventAttendeesListFragment.newInstance(eventId, RsvpStatus.NOT_ATTENDING.raw))
        }

        binding.activityEventAttendeesSheetViewPager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = this@EventAttendeesSheetActivity.adapter
        }

        // A missing counts extra or field counts as 0 before HumanNumbers formats it.
        val attendeeCounts = intent.getParcelableExtra<AttendeeCounts>(EXTRA_ATTENDEE_COUNTS)
        val attending = HumanNumbers.format(attendeeCounts?.attending?.toLong() ?: 0L)
        val maybe = HumanNumbers.format(attendeeCounts?.maybe?.toLong() ?: 0L)
        val notAttending = HumanNumbers.format(attendeeCounts?.notAttending?.toLong() ?: 0L)
        TabLayoutMediator(binding.activityEventAttendeesSheetTabLayout, binding.activityEventAttendeesSheetViewPager) { tab, position ->
            when (position) {
                0 -> {
                    tab.text = getString(R.string.activity_event_attendees_sheet_tab_going, attending)
                }
                1 -> {
                    tab.text = getString(R.string.activity_event_attendees_sheet_tab_maybe, maybe)
                }
                2 -> {
                    tab.text = getString(R.string.activity_event_attendees_sheet_tab_not_going, notAttending)
                }
            }
        }.attach()
    }

    companion object {
        const val TAG = "EventAttendeesSheetActivity"

        const val EXTRA_EVENT_ID = "${TAG}.extra_event_id"
        const val EXTRA_ATTENDEE_COUNTS = "${TAG}.extra_attendee_counts"

        /**
         * Given in dp; peekHeight converts it to pixels with dpToPx.
         */
        private const val PEEK_HEIGHT = 1000
    }
}
