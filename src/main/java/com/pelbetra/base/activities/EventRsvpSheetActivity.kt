package com.pelbetra.base.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import com.pelbetra.base.R
import com.pelbetra.base.databinding.ActivityEventRsvpSheetBinding
import com.pelbetra.base.databinding.ActivityEventRsvpSheetFooterBinding
import com.pelbetra.base.models.Event
import com.pelbetra.base.presenters.HoneycommbPresenter
import com.pelbetra.base.utils.AndroidUtils
import com.pelbetra.base.utils.HumanNumbers
import kotlinx.parcelize.Parcelize

/**
 * The RSVP sheet of an event, started with [EXTRA_RSVP_OPTIONS]: one radio row for each status
 * the event offers, the user's current one checked, and the event's spots. A tap on a row picks
 * its status; a tap on the picked row clears the pick. Save returns RESULT_OK with the picked
 * status's raw value in [EXTRA_RSVP_SELECTION], or without that extra when nothing is picked (the
 * RSVP is then removed); Cancel closes with no result.
 */
class EventRsvpSheetActivity : HoneySheet<HoneycommbPresenter<*>>() {

    /**
     * [current] is the user's RSVP (null for none), [options] the statuses the event offers;
     * [attendeeLimit] and [attendeeAvailableCount] are null when the event has no limit.
     */
    @Parcelize
    data class RsvpOptions(
        val current: Event.RsvpStatus?,
        val options: List<Event.RsvpStatus>,
        val attendeeLimit: Int?,
        val attendeeAvailableCount: Int?,
    ) : Parcelable

    lateinit var binding: ActivityEventRsvpSheetBinding
    lateinit var footerBinding: ActivityEventRsvpSheetFooterBinding

    /**
     * The picked status, null for none.
     */
    var selection: Event.RsvpStatus? = null
        private set

    private val rows: Map<Event.RsvpStatus, Pair<RadioButton, TextView>> by lazy {
        mapOf(
            Event.RsvpStatus.ATTENDING to
                Pair(binding.activityEventRsvpSheetAttendingRadio, binding.activityEventRsvpSheetAttendingLabel),
            Event.RsvpStatus.MAYBE to
                Pair(binding.activityEventRsvpSheetMaybeRadio, binding.activityEventRsvpSheetMaybeLabel),
            Event.RsvpStatus.NOT_ATTENDING to
                Pair(binding.activityEventRsvpSheetNotAttendingRadio, binding.activityEventRsvpSheetNotAttendingLabel),
        )
    }

    override val layout: Int
        get() = R.layout.activity_event_rsvp_sheet

    override val footerLayout: Int
        get() = R.layout.activity_event_rsvp_sheet_footer

    override val draggable: Boolean
        get() = true

    override val peekHeight: Int
        get() = AndroidUtils.dpToPx(PEEK_HEIGHT)

    override fun onCreateSheet(savedInstanceState: Bundle?) {
        binding = ActivityEventRsvpSheetBinding.bind(containerLayout.children.first())
        footerBinding = ActivityEventRsvpSheetFooterBinding.bind(containerFooter.children.first())

        // Without options there is nothing to pick.
        val options = intent.getParcelableExtra<RsvpOptions>(EXTRA_RSVP_OPTIONS) ?: run {
            finish()
            return
        }

        selection = options.current

        rows.forEach { (status, row) ->
            val (radio, label) = row
            (radio.parent as? View ?: radio).visibility =
                if (options.options.contains(status)) View.VISIBLE else View.GONE
            val onClick = View.OnClickListener { pick(status) }
            radio.setOnClickListener(onClick)
            label.setOnClickListener(onClick)
        }
        render()

        spotsText(options)?.let { binding.activityEventRsvpSheetSubtitle.text = it }

        footerBinding.activityEventRsvpSheetFooterCancel.setOnClickListener { animateOut() }
        footerBinding.activityEventRsvpSheetFooterSave.setOnClickListener { save() }
    }

    /**
     * Picks [status], or clears the pick when [status] is already picked.
     */
    fun pick(status: Event.RsvpStatus) {
        selection = if (selection == status) null else status
        render()
    }

    fun save() {
        val data = Intent()
        selection?.let { data.putExtra(EXTRA_RSVP_SELECTION, it.raw) }
        setResult(Activity.RESULT_OK, data)
        animateOut()
    }

    private fun render() {
        rows.forEach { (status, row) -> row.first.isChecked = status == selection }
    }

    /**
     * "3 of 20 spots left" when the event has a limit, "3 spots left" when only the count is
     * known, else null.
     */
    private fun spotsText(options: RsvpOptions): String? {
        val available = options.attendeeAvailableCount ?: return null
        val availableText = HumanNumbers.format(available.toLong())
        return options.attendeeLimit?.let { limit ->
            getString(R.string.activity_event_rsvp_sheet_spots, availableText, HumanNumbers.format(limit.toLong()))
        } ?: resources.getQuantityString(R.plurals.event_attendees_description_available, available, availableText)
    }

    companion object {
        private const val TAG = "EventRsvpSheetActivity"

        /**
         * The RsvpOptions the sheet shows (Parcelable).
         */
        const val EXTRA_RSVP_OPTIONS = "$TAG.extra_rsvp_options"

        /**
         * The result: the raw value of the picked Event.RsvpStatus; absent for no pick.
         */
        const val EXTRA_RSVP_SELECTION = "$TAG.extra_rsvp_selection"

        /**
         * In dp.
         */
        private const val PEEK_HEIGHT = 600
    }
}
