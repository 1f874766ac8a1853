package com.pelbetra.base.presenters

import com.jakewharton.rxrelay2.PublishRelay
import com.pelbetra.base.activities.EventsViewContract
import com.spotify.mobius.Init
import com.spotify.mobius.Update
import io.reactivex.ObservableTransformer

/**
 * The Mobius loop of the events list: the view sends its events through [eventSource].
 */
interface EventsPresenterContract : HoneycommbPresenter<EventsViewContract> {

    var eventSource: PublishRelay<EventsPresenter.Event>

    fun init(): Init<EventsPresenter.Model, EventsPresenter.Effect>

    fun update(): Update<EventsPresenter.Model, EventsPresenter.Event, EventsPresenter.Effect>

    fun router(): ObservableTransformer<EventsPresenter.Effect, EventsPresenter.Event>
}
