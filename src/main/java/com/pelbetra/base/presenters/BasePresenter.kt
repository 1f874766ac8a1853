package com.pelbetra.base.presenters

import com.pelbetra.base.services.AnalyticsService
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

/**
 * The base of every presenter: holds the attached [view], the subscriptions made for it (disposed
 * when the view is detached) and the analytics calls.
 */
abstract class BasePresenter<V : Any> : HoneycommbPresenter<V> {

    /**
     * The attached view. Set by [onViewAttached]; reading it before that throws.
     */
    lateinit var view: V

    /**
     * Where [logEvent] and [logHoneycommbEvent] send their events. Dagger sets it on every
     * presenter it creates; without it, events are only logged locally.
     */
    @set:Inject
    var analyticsService: AnalyticsService? = null

    private val disposables = CompositeDisposable()

    override fun onViewAttached(view: V) {
        this.view = view
    }

    override fun onViewDetached() {
        disposables.clear()
    }

    /**
     * Keeps [disposable] until the view is detached.
     */
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun logEvent(event: String, properties: Map<String, Any?>?) {
        track(event, properties ?: emptyMap())
    }

    /**
     * An event about one object of the platform (an event, an attendee...): [id] is that object's
     * id, sent as the "id" property unless [properties] already hold one.
     */
    fun logHoneycommbEvent(id: String, event: String, properties: Map<String, Any?>?) {
        track(event, mapOf<String, Any?>("id" to id) + (properties ?: emptyMap()))
    }

    /**
     * Analytics never hold up nor break a screen: the call runs in the background, is not tied to
     * the view's lifetime, and a failure is only logged.
     */
    private fun track(event: String, properties: Map<String, Any?>) {
        Timber.d("analytics %s %s", event, properties)
        val service = analyticsService ?: return
        service.track(event, properties)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Timber.w(it, "Could not send analytics event %s", event) })
    }
}
