/*
 * A draggable bottom sheet where the user picks event filters and hands the choice back to the
 * caller. The filters are event types, one tense and RSVP statuses. Each control's click handler
 * replaces `options` with an edited copy. The observable delegate pushes every new value into
 * `stream`, and the one subscription on `stream` re-checks all controls from it. Starting options
 * come from the launching intent under EXTRA_FILTER. Apply returns the current options under the
 * same key with RESULT_OK, while Cancel only animates out.
 */
package com.pelbetra.base.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.view.children
import com.pelbetra.base.R
import com.pelbetra.base.databinding.ActivityEventsFilterSheetBinding
import com.pelbetra.base.databinding.ActivityEventsFilterSheetFooterBinding
import com.pelbetra.base.models.Event
import com.pelbetra.base.presenters.EventsPresenter
import com.pelbetra.base.presenters.HoneycommbPresenter
import com.pelbetra.base.services.EventsService
import com.pelbetra.base.utils.AndroidUtils
import com.pelbetra.base.utils.Tense
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kotlinx.parcelize.Parcelize
import kotlin.properties.Delegates

class EventsFilterSheetActivity : HoneySheet<HoneycommbPresenter<*>>() {

    companion object {
        /**
         * In dp; `peekHeight` converts it to pixels.
         */
        private const val PEEK_HEIGHT = 600

        /**
         * The same key is read from the launching intent and written into the result intent.
         */
        const val EXTRA_FILTER = "EventsFilterSheetActivity.extra_filter"

        const val TAG = "EventsFilterSheetActivity"
    }

    lateinit var containerBinding: ActivityEventsFilterSheetBinding
    lateinit var footerBinding: ActivityEventsFilterSheetFooterBinding

    /**
     * A PublishSubject replays nothing, so only values assigned after the subscription in
     * setupViews reach the views.
     */
    val stream: PublishSubject<FilterOptions> = PublishSubject.create()
    /**
     * Holds the subscription made in setupViews.
     */
    val disposables = CompositeDisposable()

    // Every new value is pushed to the stream so the views stay in sync
    var options: FilterOptions by Delegates.observable(FilterOptions()) { _, _, newValue ->
        stream.onNext(newValue)
    }

    override fun onCreateSheet(savedInstanceState: Bundle?) {
        // Assumes each container holds its inflated layout as its first child; `first()` throws if
        // the container is empty.
        containerBinding = ActivityEventsFilterSheetBinding.bind(containerLayout.children.first())
        footerBinding = ActivityEventsFilterSheetFooterBinding.bind(containerFooter.children.first())

        // Must run before `options` is assigned below, or the first emission would be lost and the
        // controls would stay unsynced.
        setupViews()

        // Falls back to the current default (empty sets, PRESENT tense). Assigning even that
        // default fires the delegate, so the controls always get an initial sync.
        val initial = intent.getParcelableExtra<FilterOptions>(EXTRA_FILTER) ?: options
        options = initial
    }

    fun cancel(view: View) = animateOut()

    /**
     * Passes `options` as a Parcelable so the caller can read it back with EXTRA_FILTER.
     */
    fun apply(view: View) {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(EXTRA_FILTER, options)
        })
        animateOut()
    }

    fun onOnlineChanged(view: View) {
        // Data-class `copy()` is shallow, so the toggled set is the same instance the previous
        // value held. The reassignment is what fires the delegate and refreshes the views.
        options = options.copy()
            .apply {
                if (eventTypes.contains(Event.EventType.ONLINE)) {
                    eventTypes.remove(Event.EventType.ONLINE)
                } else {
                    eventTypes.add(Event.EventType.ONLINE)
                }
            }
    }

    fun onMeetupChanged(view: View) {
        options = options.copy()
            .apply {
                if (eventTypes.contains(Event.EventType.MEETUP)) {
                    eventTypes.remove(Event.EventType.MEETUP)
                } else {
                    eventTypes.add(Event.EventType.MEETUP)
                }
            }
    }

    fun onPresentChanged(view: View) {
        // Tense holds one value, so clicking sets it rather than toggling. Through the stream, the
        // three tense controls behave like radio buttons.
        options = options.copy().apply { tense = Tense.PRESENT }
    }

    fun onFutureChanged(view: View) {
        options = options.copy().apply { tense = Tense.FUTURE }
    }

    fun onPastChanged(view: View) {
        options = options.copy().apply { tense = Tense.PAST }
    }

    /**
     * Same add-or-remove toggle as the event types, applied to the RSVP set.
     */
    fun onAttendingChanged(view: View) {
        options = options.copy()
            .apply {
                if (rsvpStatus.contains(Event.RsvpStatus.ATTENDING)) {
                    rsvpStatus.remove(Event.RsvpStatus.ATTENDING)
                } else {
                    rsvpStatus.add(Event.RsvpStatus.ATTENDING)
                }
            }
    }

    fun onMaybeChanged(view: View) {
        options = options.copy()
            .apply {
                if (rsvpStatus.contains(Event.RsvpStatus.MAYBE)) {
                    rsvpStatus.remove(Event.RsvpStatus.MAYBE)
                } else {
                    rsvpStatus.add(Event.RsvpStatus.MAYBE)
                }
            }
    }

    fun onNotAttendingChanged(view: View) {
        options = options.copy()
            .apply {
                if (rsvpStatus.contains(Event.RsvpStatus.NOT_ATTENDING)) {
                    rsvpStatus.remove(Event.RsvpStatus.NOT_ATTENDING)
                } else {
                    rsvpStatus.add(Event.RsvpStatus.NOT_ATTENDING)
                }
            }
    }

    private fun setupViews() {
        footerBinding.activityEventsFilterSheetFooterCancel.setOnClickListener(this::cancel)
        footerBinding.activityEventsFilterSheetFooterApply.setOnClickListener(this::apply)

        containerBinding.activityEventsFilterSheetOnline.setOnClickListener(this::onOnlineChanged)
        containerBinding.activityEventsFilterSheetMeetup.setOnClickListener(this::onMeetupChanged)
        containerBinding.activityEventsFilterSheetPresent.setOnClickListener(this::onPresentChanged)
        containerBinding.activityEventsFilterSheetFuture.setOnClickListener(this::onFutureChanged)
        containerBinding.activityEventsFilterSheetPast.setOnClickListener(this::onPastChanged)
        containerBinding.activityEventsFilterSheetAttending.setOnClickListener(this::onAttendingChanged)
        containerBinding.activityEventsFilterSheetMaybe.setOnClickListener(this::onMaybeChanged)
        containerBinding.activityEventsFilterSheetNotAttending.setOnClickListener(this::onNotAttendingChanged)

        // Writes every control's checked state from the model, overriding whatever the click
        // itself toggled.
        disposables.add(stream.subscribe { options ->
            containerBinding.activityEventsFilterSheetOnline.isChecked =
                options.eventTypes.contains(Event.EventType.ONLINE)
            containerBinding.activityEventsFilterSheetMeetup.isChecked =
                options.eventTypes.contains(Event.EventType.MEETUP)
            containerBinding.activityEventsFilterSheetPresent.isChecked = options.tense == Tense.PRESENT
            containerBinding.activityEventsFilterSheetFuture.isChecked = options.tense == Tense.FUTURE
            containerBinding.activityEventsFilterSheetPast.isChecked = options.tense == Tense.PAST
            containerBinding.activityEventsFilterSheetAttending.isChecked =
                options.rsvpStatus.contains(Event.RsvpStatus.ATTENDING)
            containerBinding.activityEventsFilterSheetMaybe.isChecked =
                options.rsvpStatus.contains(Event.RsvpStatus.MAYBE)
            containerBinding.activityEventsFilterSheetNotAttending.isChecked =
                options.rsvpStatus.contains(Event.RsvpStatus.NOT_ATTENDING)
        })
    }

    /**
     * Parcelable so it can travel through the intent extras in both directions.
     */
    @Parcelize
    data class FilterOptions(
        var eventTypes: MutableSet<Event.EventType> = mutableSetOf(),
        var tense: Tense = Tense.PRESENT,
        var rsvpStatus: MutableSet<Event.RsvpStatus> = mutableSetOf()
    ) : Parcelable {
        /**
         * Builds a query filter. The tense picks the index filter, and each non-empty set adds its
         * `raw` values under a field key, while empty sets add no key. Example:
         * eventTypes={ONLINE}, tense=FUTURE, rsvpStatus={} gives Custom(FUTURE, {"event_type":
         * [ONLINE.raw]}).
         */
        val filter: EventsPresenter.Filter
            get() {
                val map = mutableMapOf<String, List<String>>()

                // This `when` is an expression with no else branch, so every Tense value needs a
                // mapping here.
                val indexFilter = when (tense) {
                    Tense.PAST -> EventsService.IndexFilter.PAST
                    Tense.PRESENT -> EventsService.IndexFilter.PRESENT
                    Tense.FUTURE -> EventsService.IndexFilter.FUTURE
                }

                if (eventTypes.isNotEmpty()) {
                    map["event_type"] = eventTypes.map { it.raw }
                }

                if (rsvpStatus.isNotEmpty()) {
                    map["current_user_event_attendee_status"] = rsvpStatus.map { it.raw }
                }

                return EventsPresenter.Filter.Custom(indexFilter, map)
            }
    }

    /**
     * The sheet can be dragged, with a fixed peek height below.
     */
    override val draggable: Boolean
        get() = true

    override val layout: Int
        get() = R.layout.activity_events_filter_sheet

    override val footerLayout: Int
        get() = R.layout.activity_events_filter_sheet_footer

    override val peekHeight: Int
        get() = AndroidUtils.dpToPx(PEEK_HEIGHT)
}
