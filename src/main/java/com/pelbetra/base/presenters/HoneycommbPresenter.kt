package com.pelbetra.base.presenters

/**
 * A presenter as its screen sees it: attached to the view [V] when the screen starts, detached
 * when it is destroyed. Every *PresenterContract extends it.
 */
interface HoneycommbPresenter<V> {

    fun onViewAttached(view: V)

    /**
     * The view is gone: drops the presenter's subscriptions.
     */
    fun onViewDetached()

    /**
     * Sends the analytics event [event] with [properties] (none when null).
     */
    fun logEvent(event: String, properties: Map<String, Any?>?)
}
