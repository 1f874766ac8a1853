package com.pelbetra.base.presenters

import com.jakewharton.rxrelay2.PublishRelay
import com.pelbetra.base.activities.EventViewContract
import com.spotify.mobius.Init
import com.spotify.mobius.Update
import io.reactivex.ObservableTransformer

/**
 * The Mobius loop of an event's page: the view sends its events through [eventSource].
 */
interface EventPresenterContract : HoneycommbPresenter<EventViewContract> {

    var eventSource: PublishRelay<EventPresenter.Event>

    /**
     * The loop's start for the event [id].
     */
    fun init(id: String?): Init<EventPresenter.Model, EventPresenter.Effect>

    fun update(): Update<EventPresenter.Model, EventPresenter.Event, EventPresenter.Effect>

    fun router(): ObservableTransformer<EventPresenter.Effect, EventPresenter.Event>
}
