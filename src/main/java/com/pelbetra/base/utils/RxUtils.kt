package com.pelbetra.base.utils

import com.pelbetra.base.models.Post

object RxUtils {

    /**
     * Zipper for `Observable.zip` over post requests: the zipped results, in request order, as
     * posts.
     */
    fun zipApply(results: Array<Any>): List<Post> = results.map { it as Post }
}
