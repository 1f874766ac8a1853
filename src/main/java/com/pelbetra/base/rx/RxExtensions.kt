package com.pelbetra.base.rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The app's usual threads: the work (network, disk) runs on the io scheduler, and the results are
 * delivered on the main thread.
 */
fun <T> Observable<T>.defaultThreadComposition(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
