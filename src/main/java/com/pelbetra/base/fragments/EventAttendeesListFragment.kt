/*
 * Shows a paged list of an event's attendees with a given status, driven by a Mobius loop.
 * newInstance puts the event id and status into the arguments, and they seed the loop's init.
 * connectViews subscribes to the loop's models and redraws the adapter and the zero-state layout,
 * while onLoadMore sends paging requests straight to the presenter's event source. The loop
 * controller lives as long as the fragment, is connected to each new view in onViewCreated and is
 * disconnected in onDestroyView.
 */
package com.pelbetra.base.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelbetra.base.adapters.EventAttendeesAdapter
import com.pelbetra.base.databinding.FragmentEventAttendeesListBinding
import com.pelbetra.base.models.EventAttendee
import com.pelbetra.base.presenters.EventAttendeesListPresenter
import com.pelbetra.base.presenters.EventAttendeesListPresenterContract
import com.pelbetra.base.utils.IntentFactory
import com.pelbetra.base.utils.realtime.PresenceClient
import com.pelbetra.base.views.EndlessRecyclerView
import com.pelbetra.base.views.ZeroStateLayout
import com.spotify.mobius.android.AndroidLogger
import com.spotify.mobius.android.MobiusAndroid
import com.spotify.mobius.rx2.RxConnectables
import com.spotify.mobius.rx2.RxEventSources
import com.spotify.mobius.rx2.RxMobius
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class EventAttendeesListFragment :
  InjectedInteractionFragment<EventAttendeesListPresenterContract>(),
  EventAttendeesListFragmentContract,
  EventAttendeesAdapter.Listener,
  EndlessRecyclerView.OnLoadMoreListener {

  /**
   * Built on first access, which has to come after injection in onViewCreated because the adapter
   * is given the injected presence client.
   */
  val adapter: EventAttendeesAdapter by lazy {
    EventAttendeesAdapter(presence)
      .apply {
        setListener(this@EventAttendeesListFragment)
      }
  }

  @Inject
  lateinit var presence: PresenceClient

  /**
   * Created once per fragment and kept when the view is recreated. It starts from an empty Model,
   * and init receives the event id and status from the arguments, either of which may be null.
   */
  val loop by lazy {
    MobiusAndroid.controller(
      RxMobius
        .loop(
          presenter.update(),
          presenter.router()
        )
        .eventSource(
          RxEventSources.fromObservables(
            presenter.eventSource
          )
        )
        .logger(
          AndroidLogger.tag(TAG)
        ),
      EventAttendeesListPresenter.Model(),
      presenter.init(
        arguments?.getString(EVENT_ID),
        arguments?.getString(STATUS)
      )
    )
  }

  lateinit var binding: FragmentEventAttendeesListBinding

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)

    binding = FragmentEventAttendeesListBinding.inflate(inflater, container, false)

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Injection runs first so that presence is set before the adapter is built by setUpViews or by
    // a model emission.
    viewComponent.inject(this)

    presenter.onViewAttached(this)

    loop.connect(RxConnectables.fromTransformer(::connectViews))
    // A Mobius controller has to be connected before it starts, and the running check keeps a
    // second start from throwing.
    if (!loop.isRunning) loop.start()

    setUpViews()
  }

  /**
   * The loop leaves the view that goes; onViewCreated connects and starts it again on the next one.
   */
  override fun onDestroyView() {
    // stop comes before disconnect because a Mobius controller cannot be disconnected while it is
    // running.
    if (loop.isRunning) loop.stop()
    loop.disconnect()
    super.onDestroyView()
  }

  override fun onDestroy() {
    // onDestroyView has normally stopped and disconnected the loop already, so this block only
    // acts if the loop is still running.
    if (loop.isRunning) {
      loop.stop()
      loop.disconnect()
    }
    super.onDestroy()
  }

  /**
   * Sends no events of its own: the returned observable never emits, and when the loop
   * disconnects, disposing it also disposes the model subscription.
   */
  fun connectViews(models: Observable<EventAttendeesListPresenter.Model>): Observable<EventAttendeesListPresenter.Event> {
    val disposable = CompositeDisposable()

    disposable.add(
      models.subscribe { model ->
        // If attendees arrived, replace the list contents with them
        model.attendees?.run {
          adapter.clear()
          adapter.addAll(this)
          adapter.notifyDataSetChanged()
        }

        // Update our views to show loading, results etc etc.
        binding.fragmentEventAttendeesListZeroStateLayout.run {
          recyclerView.setLoadingMore(model.isLoadingMore)

          // With an empty adapter, an errored model gives ERROR and any other model gives EMPTY;
          // once the adapter holds any attendees, the state is set to LOADING.
          if (adapter.itemCount == 0) {
            this.state = if (model.isErrored) {
              ZeroStateLayout.State.ERROR
            } else {
              ZeroStateLayout.State.EMPTY
            }
          } else {
            this.state = ZeroStateLayout.State.LOADING
          }
        }
      }
    )

    return Observable.never<EventAttendeesListPresenter.Event>().doOnDispose { disposable.dispose() }
  }

  // EndlessRecyclerView.OnLoadMoreListener

  override fun onLoadMore() {
    // Shows the paging indicator right away, before the loop emits a model with isLoadingMore set.
    binding.fragmentEventAttendeesListZeroStateLayout.recyclerView.setLoadingMore(true) // Update the UI to show it

    // refresh = false asks for the next page. If either argument is missing, the method
    // returns without sending a request.
    presenter.eventSource.accept(EventAttendeesListPresenter.Event.AttendeesRequested(
      refresh = false,
      eventId = arguments?.getString(EVENT_ID) ?: return,
      status = arguments?.getString(STATUS) ?: return
    ))
  }

  // EventAttendeesAdapter.Listener

  override fun selectedAttendee(attendee: EventAttendee) {
    // context is null once the fragment is detached, and in that case the tap is ignored.
    context?.run {
      startActivity(IntentFactory.user(this, attendee.user.id))
    }
  }

  private fun setUpViews() {
    binding.fragmentEventAttendeesListZeroStateLayout.run {
      state = ZeroStateLayout.State.INITIAL_LOADING
      recyclerView.setAdapter(adapter)
      recyclerView.setOnLoadMoreListener(this@EventAttendeesListFragment)
    }
  }

  companion object {
    const val TAG = "EventAttendeesListFragment"

    /**
     * The keys are prefixed with TAG so they stay apart from other entries in the same bundle.
     */
    const val EVENT_ID = "$TAG.event_id"
    const val STATUS = "$TAG.status"

    @JvmStatic
    fun newInstance(eventId: String, status: String): EventAttendeesListFragment {
      return EventAttendeesListFragment().apply {
        arguments = Bundle().apply {
          putString(EVENT_ID, eventId)
          putString(STATUS, status)
        }
      }
    }
  }
}
