/*
 * Shows a paged, filterable list of events through a Mobius loop built from the injected
 * presenter's update, router and eventSource. User actions push EventsRequested events into
 * presenter.eventSource: a quick filter tap, pull to refresh, load more, or a result from the
 * filter sheet. Each model the loop emits comes back through connectViews and repaints the
 * adapter, the refresh spinner and the zero-state layout. onCreate must inject before the lazy
 * loop is first read, and connect and start the loop before selecting the first quick filter, so
 * that the first request reaches a running loop.
 */
package com.pelbetra.base.activities

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelbetra.base.R
import com.pelbetra.base.adapters.EventsAdapter
import com.pelbetra.base.databinding.ActivityEventsBinding
import com.pelbetra.base.models.Event
import com.pelbetra.base.presenters.EventsPresenter
import com.pelbetra.base.presenters.EventsPresenterContract
import com.pelbetra.base.utils.IntentFactory
import com.pelbetra.base.utils.RoxService
import com.pelbetra.base.views.EndlessRecyclerView
import com.pelbetra.base.views.EventFilterButton
import com.pelbetra.base.views.ZeroStateLayout
import com.spotify.mobius.MobiusLoop
import com.spotify.mobius.android.AndroidLogger
import com.spotify.mobius.android.MobiusAndroid
import com.spotify.mobius.rx2.RxConnectables
import com.spotify.mobius.rx2.RxEventSources
import com.spotify.mobius.rx2.RxMobius
import de.mrapp.android.bottomsheet.BottomSheet
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlin.properties.Delegates

class EventsActivity : InjectedActivity<EventsPresenterContract>(), EventsViewContract,
    EventsAdapter.Listener, SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerView.OnLoadMoreListener {

    /**
     * Last options returned by the filter sheet. They are handed back to the sheet by onFilters,
     * and stay null until a result with the extra arrives.
     */
    var filterOptions: EventsFilterSheetActivity.FilterOptions? = null
    /**
     * Assigned by setupLauncher during onCreate, because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    lateinit var filterLauncher: ActivityResultLauncher<Intent>

    val binding by lazy { ActivityEventsBinding.inflate(layoutInflater) }
    /**
     * The five quick filter buttons. onChangeQuickFilter clears all of them before activating one,
     * so after a tap exactly one is active, which is what useCustomFilters looks for.
     */
    val filters by lazy {
        listOf(
            binding.activityEventsPresentFutureFilter,
            binding.activityEventsAttendingFilter,
            binding.activityEventsMaybeFilter,
            binding.activityEventsNotAttendingFilter,
            binding.activityEventsPastFilter
        )
    }
    /**
     * Registers the activity as the adapter listener, so row taps reach selectedEvent and menu
     * taps reach selectedMenu.
     */
    val adapter: EventsAdapter by lazy { EventsAdapter().apply { setListener(this@EventsActivity) } }
    /**
     * Lazy, and first read by connect in onCreate after inject, so the presenter it uses is
     * already set. presenter.eventSource is attached as an external source, so every accept() call
     * in this class enters the loop.
     */
    val loop: MobiusLoop.Controller<EventsPresenter.Model, EventsPresenter.Event> by lazy {
        val loop = RxMobius.loop(
            presenter.update(),
            presenter.router()
        ).eventSource(RxEventSources.fromObservables(presenter.eventSource)).logger(
            AndroidLogger.tag(TAG)
        )
        // The loop starts from a default Model plus presenter.init(). MobiusAndroid dispatches
        // models on the main thread, so connectViews can touch views directly.
        MobiusAndroid.controller(loop, EventsPresenter.Model(), presenter.init())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val flags = RoxService.getInstance().flags
        // Only an explicitly disabled events flag closes the screen. Missing flags let it open.
        // Finishing here skips inject and connect, which is what onDestroy's isInjected check
        // relies on.
        if (flags?.events != null && !flags.events.isEnabled) {
            finish()
            return
        }

        setContentView(binding.root)
        viewComponent.inject(this)
        setupViews()
        setupLauncher()
        presenter.onViewAttached(this)

        // Mobius requires connect before start. The isRunning check avoids a second start.
        loop.connect(RxConnectables.fromTransformer(::connectViews))
        if (!loop.isRunning) loop.start()

        // The intent values ("going", "not_going", "now_and_future") differ from the button tags.
        // A null extra or an unknown value both fall back to present and future.
        val filter = getFilter()
        if (filter == null) {
            onChangeQuickFilter(binding.activityEventsPresentFutureFilter)
        } else {
            onChangeQuickFilter(
                when (filter) {
                    "past" -> binding.activityEventsPastFilter
                    "going" -> binding.activityEventsAttendingFilter
                    "maybe" -> binding.activityEventsMaybeFilter
                    "not_going" -> binding.activityEventsNotAttendingFilter
                    "now_and_future" -> binding.activityEventsPresentFutureFilter
                    else -> binding.activityEventsPresentFutureFilter
                }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // stop and disconnect happen only while the loop is running (a screen closed by the flag
        // never built it).
        if (isInjected && loop.isRunning) {
            loop.stop()
            loop.disconnect()
        }
    }

    /**
     * The loop calls this once on connect. Each model replaces the whole adapter content, so
     * model.events must hold every page loaded so far.
     */
    fun connectViews(models: Observable<EventsPresenter.Model>): Observable<EventsPresenter.Event> {
        val disposable = CompositeDisposable()

        disposable.add(models.subscribe { model: EventsPresenter.Model ->
            adapter.clear()
            adapter.addAll(model.events)
            adapter.notifyDataSetChanged()

            // Follows the model, so the spinner forced on by onRefresh stays only until a model
            // reports otherwise.
            binding.activityEventsRefreshLayout.isRefreshing = model.isRefreshing

            val layout = binding.activityEventsZeroStateLayout
            layout.recyclerView.setLoadingMore(model.isLoadingMore)

            // With no items the layout keeps its spinner until the first answer (the initial model
            // has not asked yet), then shows ERROR or EMPTY depending on model.isErrored. Any
            // items switch it to LOADING.
            if (adapter.itemCount == 0) {
                layout.setState(when {
                    // Example with no items: canLoadMore true and not errored gives
                    // INITIAL_LOADING. canLoadMore true, errored and not loading more gives ERROR.
                    // canLoadMore false and not errored gives EMPTY.
                    model.isLoadingMore || (model.canLoadMore && !model.isErrored) -> ZeroStateLayout.State.INITIAL_LOADING
                    model.isErrored -> ZeroStateLayout.State.ERROR
                    else -> ZeroStateLayout.State.EMPTY
                })
            } else {
                layout.setState(ZeroStateLayout.State.LOADING)
            }
        })

        // The view side emits no events into the loop; the model subscription lives only until the
        // loop disposes this stream on disconnect.
        return Observable.never<EventsPresenter.Event>().doOnDispose(disposable::dispose)
    }

    fun onBack(view: View) = finish()

    /**
     * Opens the filter sheet seeded with the current options (null the first time). The result is
     * handled by the callback in setupLauncher.
     */
    fun onFilters(view: View) {
        filterLauncher.launch(IntentFactory.eventFilters(this, filterOptions))
    }

    fun onChangeQuickFilter(view: View) {
        if (view is EventFilterButton) {
            // A tap on the already active button sends nothing, so repeated taps never re-request.
            // useCustomFilters clears the flag first to get around this.
            if (view.active) return

            filters.forEach { filter: EventFilterButton -> filter.active = false }
            view.active = true

            // Tags are compared with the QUICK_FILTER strings. A tag matching none of them leaves
            // the button active without sending a request. Every branch passes true, while
            // onLoadMore passes false.
            when (view.tag) {
                QUICK_FILTER_PRESENT_FUTURE -> {
                    presenter.eventSource.accept(
                        EventsPresenter.Event.EventsRequested(
                            EventsPresenter.Filter.PresentAndFuture,
                            true
                        )
                    )
                }
                QUICK_FILTER_ATTENDING -> {
                    presenter.eventSource.accept(
                        EventsPresenter.Event.EventsRequested(EventsPresenter.Filter.Attending,
                            true)
                    )
                }
                QUICK_FILTER_MAYBE -> {
                    presenter.eventSource.accept(
                        EventsPresenter.Event.EventsRequested(EventsPresenter.Filter.Maybe,
                            true)
                    )

                }
                QUICK_FILTER_NOT_ATTENDING -> {
                    presenter.eventSource.accept(
                        EventsPresenter.Event.EventsRequested(EventsPresenter.Filter.NotAttending,
                            true)
                    )

                }
                QUICK_FILTER_PAST -> {
                    presenter.eventSource.accept(
                        EventsPresenter.Event.EventsRequested(EventsPresenter.Filter.Past,
                            true)
                    )
                }
            }
        }
    }

    /**
     * Setting the flag triggers the observer, which swaps the buttons back and re-requests the
     * active quick filter.
     */
    fun onRemoveCustomFilter(view: View) {
        useCustomFilters = false
    }

    override fun onRefresh() {
        // Shows the spinner at once. Unlike a quick filter tap, the request carries a null filter
        // instead of naming one.
        binding.activityEventsRefreshLayout.isRefreshing = true
        presenter.eventSource.accept(
            EventsPresenter.Event.EventsRequested(
                null, true
            )
        )
    }

    override fun onLoadMore() {
        // Shows the footer at once; the next model's isLoadingMore overwrites it.
        binding.activityEventsZeroStateLayout.recyclerView.setLoadingMore(true)
        presenter.eventSource.accept(EventsPresenter.Event.EventsRequested(null, false))
    }

    override fun selectedEvent(event: Event) {
        startActivity(IntentFactory.event(this, event.id))
    }

    override fun selectedMenu(event: Event) {
        // Events without a share URL get no sheet.
        val url = event.getShareUrl() ?: return
        val builder = BottomSheet.Builder(this)
        builder.setItemColor(ContextCompat.getColor(this, R.color.colorText))
        builder.setDividerColor(ContextCompat.getColor(this, R.color.divider_gray))
        builder.setDimAmount(0.5f)
        builder.addItem(
            0,
            getString(R.string.activity_events_copy_link)
        )
        builder.addDivider()
        builder.addItem(
            1,
            getString(R.string.activity_events_share_options)
        )
        builder.addDivider()
        builder.addItem(
            2,
            getString(R.string.activity_events_close)
        )
        builder.addDivider()
        // Branches on the item id given to addItem (passed as action), not on the position which.
        // Id 2 (close) has no branch.
        builder.setOnItemClickListener { parent: AdapterView<*>?, item: View?, which: Int, action: Long ->
            when (action.toInt()) {
                0 -> {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, url))
                    showToast(R.string.copied_to_clipboard)
                }
                // Opens the system chooser with the URL as plain text and the event name as
                // subject.
                1 -> ShareCompat.IntentBuilder.from(this)
                    .setSubject(event.name)
                    .setText(url)
                    .setType("text/plain")
                    .startChooser()
            }
        }
        builder.create().show()
    }

    /**
     * Wires the back, filters, quick filter, custom filter, refresh and load-more listeners. The
     * custom button is marked active here and is the only way back to quick filters.
     */
    private fun setupViews() {
        binding.activityEventsBack.setOnClickListener(::onBack)
        binding.activityEventsFilters.setOnClickListener(::onFilters)

        for (filter in filters) {
            filter.accentColor = currentCommunity.accentColor
            filter.setOnClickListener(::onChangeQuickFilter)
        }

        binding.activityEventsCustomFilter.accentColor = currentCommunity.accentColor
        binding.activityEventsCustomFilter.active = true
        binding.activityEventsCustomFilter.setOnClickListener(::onRemoveCustomFilter)

        binding.activityEventsRefreshLayout.setOnRefreshListener(this)

        val layout = binding.activityEventsZeroStateLayout
        layout.setEmptyMessage(getString(R.string.activity_events_empty_text))
        // A spinner shows until connectViews receives the first model.
        layout.setState(ZeroStateLayout.State.INITIAL_LOADING)

        val recyclerView = layout.recyclerView
        recyclerView.adapter = adapter
        recyclerView.setOnLoadMoreListener(this)
    }

    private fun setupLauncher() {
        filterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (Activity.RESULT_OK == result.resultCode) {
                val data = result.data ?: return@registerForActivityResult
                useCustomFilters = true

                val filterOptions =
                    data.getParcelableExtra<EventsFilterSheetActivity.FilterOptions>(EventsFilterSheetActivity.EXTRA_FILTER)
                        ?: return@registerForActivityResult
                this.filterOptions = filterOptions

                // the time filter is always counted as one
                val count =
                    filterOptions.rsvpStatus.size + filterOptions.eventTypes.size + 1
                binding.activityEventsCustomFilter.text = getString(R.string.activity_events_filter_count, count)

                presenter.eventSource.accept(
                    EventsPresenter.Event.EventsRequested(filterOptions.filter,
                        true)
                )
            }
        }
    }

    /**
     * Null when the activity was started without EXTRA_FILTER, which onCreate treats as present
     * and future.
     */
    private fun getFilter(): String? {
        return intent.getStringExtra(EXTRA_FILTER)
    }

    /**
     * Custom filters show the custom button in place of the quick filters. Leaving them swaps the
     * two back and requests the active quick filter's events again.
     */
    var useCustomFilters by Delegates.observable(true) { _, _, custom ->
        binding.activityEventsCustomFilter.visibility = if (custom) View.VISIBLE else View.GONE
        binding.activityEventsQuickFilters.visibility = if (custom) View.GONE else View.VISIBLE
        // The active button is cleared first so that onChangeQuickFilter passes its early return
        // and resends that filter's request. If no button is active, nothing is requested.
        if (!custom) filters.firstOrNull { it.active }?.let { it.active = false; onChangeQuickFilter(it) }
    }

    companion object {
        const val REQUEST_CODE_FILTER = 3001

        private const val TAG = "EventsActivity"
        /**
         * Evaluates to "EventsActivity.extra_filter". onCreate reads its value as a string.
         */
        const val EXTRA_FILTER = "$TAG.extra_filter"
        const val QUICK_FILTER_CUSTOM = "custom"
        /**
         * These must equal the tags set on the quick filter buttons, because onChangeQuickFilter
         * matches view.tag against them.
         */
        const val QUICK_FILTER_PAST = "past"
        const val QUICK_FILTER_PRESENT_FUTURE = "present_future"
        const val QUICK_FILTER_MAYBE = "maybe"
        const val QUICK_FILTER_ATTENDING = "attending"
        const val QUICK_FILTER_NOT_ATTENDING = "not_attending"
    }
}
