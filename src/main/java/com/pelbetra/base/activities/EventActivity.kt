/*
 * Shows a single event and lets the user RSVP to it, with a Mobius loop driving the screen. The
 * presenter supplies the update, router and event source, and the loop starts from an empty Model
 * plus an init built from the EVENT_ID extra. Each model the loop emits reaches connectViews,
 * which rebuilds the detail sections from the event and then applies changes that depend on the
 * attendee. Footer taps open the share sheet or the RSVP sheet, and the RSVP result goes back into
 * the presenter's event source. In onCreate, injection and presenter attachment must come before
 * the loop is first read.
 */
package com.pelbetra.base.activities

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.pelbetra.base.R
import com.pelbetra.base.databinding.ActivityEventBinding
import com.pelbetra.base.models.Event
import com.pelbetra.base.models.EventAttendee
import com.pelbetra.base.presenters.EventPresenter
import com.pelbetra.base.presenters.EventPresenterContract
import com.pelbetra.base.utils.AndroidUtils
import com.pelbetra.base.utils.EventUtils
import com.pelbetra.base.utils.IntentFactory
import com.pelbetra.base.utils.RoxService
import com.pelbetra.base.views.EventAboutView
import com.pelbetra.base.views.EventAttendingView
import com.pelbetra.base.views.EventCancelledView
import com.pelbetra.base.views.EventDetailBenefitsView
import com.pelbetra.base.views.EventDetailView
import com.pelbetra.base.views.EventFooterView
import com.pelbetra.base.views.EventHostsSpeakersGuestView
import com.pelbetra.base.views.EventLocationView
import com.spotify.mobius.android.AndroidLogger
import com.spotify.mobius.android.MobiusAndroid
import com.spotify.mobius.rx2.RxConnectables
import com.spotify.mobius.rx2.RxEventSources
import com.spotify.mobius.rx2.RxMobius
import de.mrapp.android.bottomsheet.BottomSheet
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Display information about an event to a user and allows them to RSVP to an event.
 */
class EventActivity : InjectedActivity<EventPresenterContract>(), EventViewContract, EventFooterView.Listener {
    /**
     * Layout.
     */

    // Components
    val binding: ActivityEventBinding by lazy {
        // Inflated on first access, which is the setContentView call in onCreate; later reads
        // reuse the same binding.
        ActivityEventBinding.inflate(layoutInflater)
    }

    // Computed
    val loop by lazy {
        // Built on first read, which happens in onCreate after viewComponent.inject(this), so
        // presenter already holds its update, router and eventSource when they are taken here.
        val loop = RxMobius.loop(presenter.update(), presenter.router())
            .eventSource(RxEventSources.fromObservables(presenter.eventSource))
            .logger(AndroidLogger.tag(TAG))
        // The controller starts from a default Model, and init receives the event id from the
        // launching intent, which is null if the extra was never set.
        MobiusAndroid.controller(
            loop,
            EventPresenter.Model(),
            presenter.init(intent.getStringExtra(EVENT_ID))
        )
    }
    /**
     * Each section view is created once and reused, so setUpDetail clears the container before
     * re-adding these same instances.
     */
    val attendingView: EventAttendingView by lazy { EventAttendingView(this) }
    val detailView: EventDetailView by lazy { EventDetailView(this) }
    val locationView: EventLocationView by lazy { EventLocationView(this) }
    val aboutView: EventAboutView by lazy { EventAboutView(this) }
    val benefitsView: EventDetailBenefitsView by lazy { EventDetailBenefitsView(this) }
    val hostsView: EventHostsSpeakersGuestView by lazy { EventHostsSpeakersGuestView(this) }
    val cancelledView: EventCancelledView by lazy { EventCancelledView(this) }

    // Launchers
    lateinit var rsvpLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only an explicit false closes the screen. With flags or events missing, the comparison
        // is null == false, which is false, so the screen stays open. An early finish skips
        // injection and never builds the loop.
        if (RoxService.getInstance().flags?.events?.isEnabled == false) {
            finish()
            return
        }

        setContentView(binding.root)
        viewComponent.inject(this)
        // The presenter gets this view before the loop connects, so it can call back as soon as
        // models flow.
        presenter.onViewAttached(this)

        // Connect to loop
        loop.connect(RxConnectables.fromTransformer(this::connectViews))
        // A Mobius controller has to be connected before it can start; the isRunning check avoids
        // starting a loop that is already running.
        if (!loop.isRunning) {
            loop.start()
        }

        setUpAppBar()
        setUpFooter()
        setUpShadowBackground()
        // The result callback is registered during onCreate, because the activity result API
        // rejects registration once the activity is started. rsvpLauncher is lateinit, so openRsvp
        // depends on this call having run.
        setUpLauncher()
    }

    override fun onDestroy() {
        // A Mobius controller has to be stopped before it can be disconnected, so stop comes
        // first. A screen closed by the flag never built its loop.
        if (isInjected && loop.isRunning) {
            loop.stop()
            loop.disconnect()
        }
        // The carousel's auto scroll would otherwise keep moving this page after it is gone.
        binding.activityEventCarouselMediaView.disposable?.dispose()

        super.onDestroy()
    }

    /**
     * View.
     */

    override fun openRsvp(event: Event, attendee: EventAttendee?) {
        // runOnUiThread lets the presenter call this from any thread. current is the RsvpStatus
        // whose raw equals the attendee's status; a null attendee or an unmatched status leaves it
        // null.
        runOnUiThread {
            rsvpLauncher.launch(
                IntentFactory.eventRsvp(
                    this,
                    EventRsvpSheetActivity.RsvpOptions(
                        current = Event.RsvpStatus.values().firstOrNull { it.raw == attendee?.status },
                        options = event.getRsvpStatuses(),
                        attendeeLimit = event.attendeeLimit,
                        attendeeAvailableCount = event.attendeeAvailable
                    )
                )
            )
        }
    }

    override fun openMenu(event: Event) {
        // Without a share URL the method returns and no sheet is shown.
        val url = event.getShareUrl() ?: return

        runOnUiThread {
            val builder = BottomSheet.Builder(this@EventActivity).apply {
                setItemColor(ContextCompat.getColor(this@EventActivity, R.color.colorText))
                setDividerColor(ContextCompat.getColor(this@EventActivity, R.color.divider_gray))
                setDimAmount(0.5f)

                addItem(0, getString(R.string.activity_events_copy_link))
                addDivider()
                addItem(1, getString(R.string.activity_events_share_options))
                addDivider()
                addItem(2, getString(R.string.activity_events_close))
                addDivider()

                // The ids match those given to addItem. Id 2 (close) has no branch, so choosing it
                // runs no action here.
                setOnItemClickListener { _, _, _, id ->
                    when (id.toInt()) {
                        0 -> {
                            val clipBoard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            // The link is copied as plain text with a null clip label.
                            clipBoard.setPrimaryClip(ClipData.newPlainText(null, url))
                            showToast(R.string.copied_to_clipboard)
                        }
                        1 -> {
                            ShareCompat.IntentBuilder.from(this@EventActivity)
                                .setSubject(event.name)
                                .setText(url)
                                .setType("text/plain")
                                .startChooser()
                        }
                    }
                }
            }

            builder.create().show()
        }
    }

    override fun handleError(close: Boolean) {
        // Always shows the error toast; the screen closes only when close is true.
        runOnUiThread {
            showToast(R.string.activity_event_error)
            if (close) {
                finish()
            }
        }
    }

    /**
     * Serves as the Rx transformer given to the loop. Models come in, and the returned
     * Observable.never emits no events, so user actions reach the loop only through
     * presenter.eventSource. Disconnecting the loop disposes the returned observable, and
     * doOnDispose then ends the model subscription.
     */
    fun connectViews(models: Observable<EventPresenter.Model>): Observable<EventPresenter.Event> {
        val compositeDisposable = CompositeDisposable()

        // Render each model into the views.
        compositeDisposable.add(
            // Model
            models.subscribe { model ->
                model.event?.let { event ->
                    // Setup views
                    setUpMedia(event)
                    // These steps run on every model that carries an event, so each one must
                    // tolerate being repeated.
                    setUpHeaderInfo(event)
                    setUpButtons(event)
                    setUpDetail(event)
                    // The footer is first set from the event alone. The attendee branch below sets
                    // it again when an attendee is present.
                    binding.activityEventFooterView.setUpView(event)
                }

                // This runs after the event branch for the same model. As a result,
                // updateEventDetails can show detailView again after setUpDetail has just hidden
                // it.
                model.attendee?.let { attendee ->
                    updateEventDetails(model.event, attendee)
                    updateLocationView(model.event, attendee)
                    binding.activityEventFooterView.setUpView(model.event, attendee)
                }

                // Update view
                binding.activityEventProgress.visibility = if (model.isLoading) View.VISIBLE else View.GONE
            }
        )

        return Observable.never<EventPresenter.Event>().doOnDispose { compositeDisposable.dispose() }
    }

    /**
     * View. Setup
     */

    override fun selectedMenu(event: Event) {
        openMenu(event)
    }

    override fun selectedRsvp(event: Event, attendee: EventAttendee?) {
        openRsvp(event, attendee)
    }

    private fun setUpMedia(event: Event) {
        val attachments = event.sortedAttachments

        // The indicator is set up before the attachments are attached.
        binding.activityEventViewPagerIndicator.setUpIndicator(attachments.size, -1, R.drawable.bg_indicator_rectangle)

        // The indicator is then attached to the carousel, which already holds the new attachments.
        binding.activityEventCarouselMediaView.setAttachments(attachments, this)
        binding.activityEventCarouselMediaView.attachIndicator(binding.activityEventViewPagerIndicator)

        // The indicator is shown only for two or more attachments; zero or one hides it.
        binding.activityEventViewPagerIndicator.visibility = if (attachments.size > 1) View.VISIBLE else View.GONE
    }

    fun setUpHeaderInfo(event: Event) {
        binding.activityEventTextViewTitle.text = event.name

        // The premium panel is kept hidden.
        binding.activityEventPremiumPanel.visibility = View.GONE
        binding.activityEventTextViewDatePlace.text = EventUtils.getDateInterval(event.startDate, event.endDate)

        binding.activityEventTextViewEventType.text = EventUtils.getLocalizedKeywordForEventType(this, event.eventType)

        binding.activityEventImageViewEventType.setImageResource(EventUtils.getIconForEventType(event.eventType))
    }

    fun setUpButtons(event: Event) {
        // The listener is replaced on each model, so it always opens the latest event's
        // attachments.
        binding.activityEventFullscreenMediaButton.setOnClickListener {
            startActivity(IntentFactory.fullscreenMedia(this, event.sortedAttachments))
        }

        binding.activityEventBackButton.setOnClickListener { finish() }
    }

    fun setUpDetail(event: Event) {
        // Clearing first keeps repeated models from stacking sections. Re-adding one of the reused
        // views while it still has a parent would throw IllegalStateException.
        binding.activityEventDetailContainer.removeAllViews()

        // The status must equal "cancelled" exactly. A cancelled event shows only the cancelled
        // banner and the hosts section.
        if (event.status == "cancelled") {
            setUpCancelledView()
            setUpHostsView(event)
        } else {
            setUpAttendingView(event)
            setUpEventDetailView(event)
            setUpAboutView(event)
            setUpLocationView(event)
            setUpBenefitsView(event)
            setUpHostsView(event)
        }
    }

    /**
     * This is the first section and has no top margin. Tapping it opens the attendee list with the
     * event's id and counts.
     */
    private fun setUpAttendingView(event: Event) {
        val paramsAttendingView = generateLayoutParamsWithMargins()
        attendingView.setUpView(event)
        attendingView.layoutParams = paramsAttendingView
        binding.activityEventDetailContainer.addView(attendingView)

        attendingView.setOnClickListener {
            startActivity(IntentFactory.eventAttendees(this@EventActivity, event.id, event.attendeeCounts))
        }
    }

    private fun setUpEventDetailView(event: Event) {
        // Controlled by state machine on whether to show or not
        val paramsDetailView = generateLayoutParamsWithMargins(top = 45)
        // It starts hidden; updateEventDetails makes it visible once the attendee's status is
        // "attending".
        detailView.visibility = View.GONE
        detailView.setUpView(event)
        detailView.layoutParams = paramsDetailView
        binding.activityEventDetailContainer.addView(detailView)
    }

    private fun setUpAboutView(event: Event) {
        val params = generateLayoutParamsWithMargins(top = 45)
        aboutView.setUpView(event)
        aboutView.layoutParams = params
        binding.activityEventDetailContainer.addView(aboutView)
    }

    private fun setUpBenefitsView(event: Event) {
        // A null or empty benefits list leaves the section out entirely.
        if (event.benefits.isNullOrEmpty()) {
            return
        }

        val params = generateLayoutParamsWithMargins(top = 45)
        benefitsView.setUpView(event)
        benefitsView.layoutParams = params
        binding.activityEventDetailContainer.addView(benefitsView)
    }

    private fun setUpHostsView(event: Event) {
        val params = generateLayoutParamsWithMargins(top = 45)
        hostsView.setUpView(event)
        hostsView.layoutParams = params
        binding.activityEventDetailContainer.addView(hostsView)
    }

    private fun setUpCancelledView() {
        val layoutParamsCancelledView = generateLayoutParamsWithMargins()
        cancelledView.layoutParams = layoutParamsCancelledView
        cancelledView.setUpView()
        binding.activityEventDetailContainer.addView(cancelledView)
    }

    fun setUpLocationView(event: Event?, attendee: EventAttendee? = null) {
        // The section is added only when hasLocation() returns true; a null event or a false
        // result skips it. When the attendee arrives, updateLocationView refreshes the same view.
        if (event?.hasLocation() != true) {
            return
        }

        val paramsLocationView = generateLayoutParamsWithMargins(top = 45)
        locationView.layoutParams = paramsLocationView
        locationView.setUpView(event, attendee)
        binding.activityEventDetailContainer.addView(locationView)
    }

    private fun updateEventDetails(event: Event?, attendee: EventAttendee) {
        // Only "attending" shows the detail view. Any other status hides it. With "attending" but
        // a null event, visibility is left unchanged.
        when (attendee.status) {
            "attending" -> {
                event?.let {
                    detailView.visibility = View.VISIBLE
                    detailView.setUpView(it)
                }
            }
            else -> detailView.visibility = View.GONE
        }
    }

    private fun updateLocationView(event: Event?, attendee: EventAttendee) {
        // A null event leaves the location view as it was.
        event?.let {
            locationView.setUpView(it, attendee)
        }
    }

    private fun generateLayoutParamsWithMargins(
        left: Int = 0,
        top: Int = 0,
        right: Int = 0,
        bottom: Int = 0
    ): LinearLayout.LayoutParams {
        // Each section fills the container's width and wraps its content height.
        val rowParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Margins are given in dp and converted to pixels, so top = 45 becomes a 45dp top margin
        // on any screen density.
        rowParams.setMargins(
            AndroidUtils.dpToPx(left),
            AndroidUtils.dpToPx(top),
            AndroidUtils.dpToPx(right),
            AndroidUtils.dpToPx(bottom)
        )

        return rowParams
    }

    private fun setUpAppBar() {
        binding.activityEventAppBar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val offset = appBarLayout.totalScrollRange.toFloat() - AndroidUtils.dpToPx(150)
                // verticalOffset is an Int divided by a Float, so the division is done in floating
                // point and is not truncated.
                val alpha = 1 - Math.abs(verticalOffset / offset)
                binding.activityEventHoverView.alpha = alpha
            }
        )
    }

    private fun setUpFooter() {
        binding.activityEventFooterView.listener = this
        // The footer reports taps back to this activity and takes its accent colour from the
        // current community.
        binding.activityEventFooterView.accentColor = currentCommunity.accentColor
    }

    private fun setUpShadowBackground() {
        // The shadow runs from black at alpha 25 at the top to black at alpha 75 at the bottom.
        val colorTop = Color.argb(25, 0, 0, 0)
        val colorBottom = Color.argb(75, 0, 0, 0)

        binding.activityEventShadowBackground.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(colorTop, colorBottom)
        ).apply {
            cornerRadius = 0f
        }
    }

    private fun setUpLauncher() {
        // Only RESULT_OK is handled; a cancelled sheet changes nothing. A returned selection
        // string is matched to an RsvpStatus by raw and sent as UpdateRsvpRequested. When no
        // selection comes back, DeleteRsvpRequested is sent instead.
        rsvpLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                (
                    result.data?.let {
                        it.extras?.getString(EventRsvpSheetActivity.EXTRA_RSVP_SELECTION)?.let {
                            Event.RsvpStatus.values().first { rsvpStatus ->
                                rsvpStatus.raw == it
                            }
                        }
                    }
                )
                    ?.let { status ->
                        presenter.eventSource.accept(EventPresenter.Event.UpdateRsvpRequested(status))
                    }
                    ?: run {
                        presenter.eventSource.accept(EventPresenter.Event.DeleteRsvpRequested)
                    }
            }
        }
    }

    companion object {
        /**
         * This is the intent extra key read for the event id when the loop is built.
         */
        const val EVENT_ID = "EventActivity.event_id"
        const val TAG = "EventActivity"
    }
}
