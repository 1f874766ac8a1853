package com.pelbetra.base.presenters

import com.jakewharton.rxrelay2.PublishRelay
import com.pelbetra.base.fragments.FeedFragmentContract
import com.spotify.mobius.Init
import com.spotify.mobius.Update
import io.reactivex.ObservableTransformer

/**
 * The Mobius loop of the feed: the view sends its events through [eventSource].
 */
interface FeedPresenterContract : HoneycommbPresenter<FeedFragmentContract> {

    var eventSource: PublishRelay<FeedPresenter.Event>

    fun init(): Init<FeedPresenter.Model, FeedPresenter.Effect>

    fun update(): Update<FeedPresenter.Model, FeedPresenter.Event, FeedPresenter.Effect>

    fun router(): ObservableTransformer<FeedPresenter.Effect, FeedPresenter.Event>
}
