/*
 * Renders an event's RSVP footer. setUpView picks a render branch from the event's RSVP code, and
 * each branch shows either the RSVP button container or the info container (title plus
 * description) and hides the other. It then restyles the button with the optional accent color and
 * wires taps to the Listener. When an attendee is given, it supplies a localized status keyword
 * for the button or for the past-event description. accentColor is read inside setUpView, so it
 * must be assigned before that call to take effect.
 */
package com.pelbetra.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.pelbetra.base.R
import com.pelbetra.base.databinding.ViewEventFooterBinding
import com.pelbetra.base.models.Event
import com.pelbetra.base.models.EventAttendee
import com.pelbetra.base.utils.ColorUtils
import com.pelbetra.base.utils.EventUtils

class EventFooterView : RelativeLayout {
    /**
     * Receives RSVP and menu taps; while null, taps do nothing.
     */
    var listener: Listener? = null

    /**
     * Inflated and attached to this layout on first access, so the first setUpView or render call
     * builds the child views.
     */
    val binding by lazy { ViewEventFooterBinding.inflate(LayoutInflater.from(context), this, true) }

    fun setUpView(event: Event?, attendee: EventAttendee? = null) {
        // A null event leaves the footer untouched, including texts, visibility and listeners from
        // any earlier call.
        if (event == null) return
        // A null RSVP code skips rendering, and so does an unlisted code through else, leaving the
        // previous state visible; styling and listeners below are still applied.
        event.getRsvpCode()?.let { rsvpCode ->
            when (rsvpCode) {
                Event.RsvpCode.ALLOWED -> renderAllowed(attendee)
                Event.RsvpCode.CANCELED -> renderCanceled()
                Event.RsvpCode.PAST -> renderPast(attendee)
                // Paid events get the generic unavailable message and help text instead of an RSVP
                // button.
                Event.RsvpCode.PAID -> renderFallback()
                Event.RsvpCode.ALLOW_RSVP -> renderAllowRsvp()
                Event.RsvpCode.ATTENDEE_COHORT -> renderAttendeeCohort(attendee)
                Event.RsvpCode.ATTENDEE_LIMIT -> renderAttendeeLimit(attendee)
                else -> Unit
            }
        }

        // Text and icon take the contrasting color ColorUtils picks for the accent background;
        // with no accent the layout's own colors stay.
        accentColor?.let { color ->
            binding.viewEventFooterRsvpButtonText.setTextColor(ColorUtils.getTextColorForBackground(color))
            binding.viewEventFooterRsvpButtonIcon.setColorFilter(ColorUtils.getTextColorForBackground(color))
            binding.viewEventFooterRsvpButtonContainer.setBackgroundColor(color)
        }

        // Each lambda captures this call's event and attendee, and a later setUpView replaces both
        // listeners.
        binding.viewEventFooterRsvpButtonRoundedContainer.setOnClickListener { listener?.selectedRsvp(event, attendee) }
        binding.viewEventFooterMenuButtonContainer.setOnClickListener { listener?.selectedMenu(event) }
    }

    /**
     * Shows the RSVP button: the generic RSVP title when there is no attendee record, otherwise
     * the localized keyword for the attendee's status.
     */
    fun renderAllowed(attendee: EventAttendee?) {
        if (attendee == null) {
            binding.viewEventFooterRsvpButtonText.text = context.getString(R.string.view_event_footer_rsvp_title)
        } else {
            binding.viewEventFooterRsvpButtonText.text = EventUtils.getLocalizedKeywordForAttendeeStatus(context, attendee.status)
        }
        binding.viewEventFooterRsvpButtonContainer.visibility = View.VISIBLE
        binding.viewEventFooterInfoContainer.visibility = View.GONE
    }

    fun renderCanceled() {
        binding.viewEventFooterInfoTitle.text = context.getString(R.string.view_event_footer_event_canceled_title)
        binding.viewEventFooterInfoDescription.text = context.getString(R.string.view_event_footer_description_no_longer_accepting_rsvps)
        binding.viewEventFooterRsvpButtonContainer.visibility = View.GONE
        binding.viewEventFooterInfoContainer.visibility = View.VISIBLE
    }

    /**
     * Past events show the info panel; with an attendee, the description embeds the status keyword
     * in a format string, otherwise it shows the no-RSVP message.
     */
    fun renderPast(attendee: EventAttendee?) {
        if (attendee != null) {
            val rsvpString = EventUtils.getLocalizedKeywordForAttendeeStatus(context, attendee.status)
            binding.viewEventFooterInfoDescription.text = context.getString(R.string.view_event_footer_description_rsvp_status, rsvpString)
        } else {
            binding.viewEventFooterInfoDescription.text = context.getString(R.string.view_event_footer_description_rsvp_none)
        }

        binding.viewEventFooterInfoTitle.text = context.getString(R.string.view_event_footer_event_finished_title)
        binding.viewEventFooterRsvpButtonContainer.visibility = View.GONE
        binding.viewEventFooterInfoContainer.visibility = View.VISIBLE
    }

    fun renderAllowRsvp() {
        binding.viewEventFooterInfoTitle.text = context.getString(R.string.view_event_footer_rsvp_closed_title)
        binding.viewEventFooterInfoDescription.text = context.getString(R.string.view_event_footer_description_no_longer_accepting_rsvps)
        binding.viewEventFooterRsvpButtonContainer.visibility = View.GONE
        binding.viewEventFooterInfoContainer.visibility = View.VISIBLE
    }

    /**
     * A user who already has an attendee record still sees their status on the button; everyone
     * else gets the private-event notice.
     */
    fun renderAttendeeCohort(attendee: EventAttendee?) {
        if (attendee != null) {
            binding.viewEventFooterRsvpButtonText.text = EventUtils.getLocalizedKeywordForAttendeeStatus(context, attendee.status)
            binding.viewEventFooterRsvpButtonContainer.visibility = View.VISIBLE
            binding.viewEventFooterInfoContainer.visibility = View.GONE
        } else {
            binding.viewEventFooterInfoTitle.text = context.getString(R.string.view_event_footer_rsvp_private_title)
            binding.viewEventFooterInfoDescription.text = context.getString(R.string.view_event_footer_description_rsvp_private)
            binding.viewEventFooterRsvpButtonContainer.visibility = View.GONE
            binding.viewEventFooterInfoContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Same split as renderAttendeeCohort, but people without an attendee record are told the limit
     * is reached.
     */
    fun renderAttendeeLimit(attendee: EventAttendee?) {
        if (attendee != null) {
            binding.viewEventFooterRsvpButtonText.text = EventUtils.getLocalizedKeywordForAttendeeStatus(context, attendee.status)
            binding.viewEventFooterRsvpButtonContainer.visibility = View.VISIBLE
            binding.viewEventFooterInfoContainer.visibility = View.GONE
        } else {
            binding.viewEventFooterInfoTitle.text = context.getString(R.string.view_event_footer_rsvp_limit_reached_title)
            binding.viewEventFooterInfoDescription.text = context.getString(R.string.view_event_footer_description_no_longer_accepting_rsvps)
            binding.viewEventFooterRsvpButtonContainer.visibility = View.GONE
            binding.viewEventFooterInfoContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Only texts and visibility change here; the hidden button keeps whatever text it had before.
     */
    fun renderFallback() {
        binding.viewEventFooterInfoTitle.text = context.getString(R.string.view_event_footer_rsvp_unavailable_title)
        binding.viewEventFooterInfoDescription.text = context.getString(R.string.view_event_footer_rsvp_help)
        binding.viewEventFooterRsvpButtonContainer.visibility = View.GONE
        binding.viewEventFooterInfoContainer.visibility = View.VISIBLE
    }

    /**
     * Implemented by the screen hosting the footer to react to the RSVP button and the menu
     * button.
     */
    interface Listener {
        fun selectedRsvp(event: Event, attendee: EventAttendee?)
        fun selectedMenu(event: Event)
    }

    /**
     * Generates the one-, two- and three-argument constructors that Java callers and XML inflation
     * need.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    /**
     * Background for the RSVP button; null keeps the layout defaults.
     */
    var accentColor : Int ?= null
}
