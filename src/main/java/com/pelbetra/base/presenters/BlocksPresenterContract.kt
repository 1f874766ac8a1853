package com.pelbetra.base.presenters

import com.pelbetra.base.activities.BlocksViewContract
import com.pelbetra.base.models.User

interface BlocksPresenterContract : HoneycommbPresenter<BlocksViewContract> {

    /**
     * Loads the next page of blocked users, or the first one again when [refresh].
     */
    fun loadMore(refresh: Boolean)

    fun unblock(user: User)
}
