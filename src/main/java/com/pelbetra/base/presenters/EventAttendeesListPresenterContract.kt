package com.pelbetra.base.presenters

import com.jakewharton.rxrelay2.PublishRelay
import com.pelbetra.base.fragments.EventAttendeesListFragmentContract
import com.spotify.mobius.Init
import com.spotify.mobius.Update
import io.reactivex.ObservableTransformer

/**
 * The Mobius loop of one attendees list: the view sends its events through [eventSource].
 */
interface EventAttendeesListPresenterContract : HoneycommbPresenter<EventAttendeesListFragmentContract> {

    var eventSource: PublishRelay<EventAttendeesListPresenter.Event>

    /**
     * The loop's start for the attendees of event [id] with RSVP [status].
     */
    fun init(id: String?, status: String?): Init<EventAttendeesListPresenter.Model, EventAttendeesListPresenter.Effect>

    fun update(): Update<EventAttendeesListPresenter.Model, EventAttendeesListPresenter.Event, EventAttendeesListPresenter.Effect>

    fun router(): ObservableTransformer<EventAttendeesListPresenter.Effect, EventAttendeesListPresenter.Event>
}
