package com.pelbetra.base.rx

import io.reactivex.observers.DisposableObserver
import timber.log.Timber

/**
 * An Observer to subclass with only the callbacks needed: each one does nothing by default,
 * except onError, which logs the error. It is also a Disposable (a DisposableObserver), so
 * `subscribeWith(observer)` hands back something to dispose. Like every DisposableObserver, one
 * instance is subscribed once.
 */
open class BaseObserver<T : Any> : DisposableObserver<T>() {

    override fun onNext(t: T) {
    }

    override fun onError(e: Throwable) {
        Timber.e(e)
    }

    override fun onComplete() {
    }
}
