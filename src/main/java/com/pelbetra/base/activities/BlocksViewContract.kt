package com.pelbetra.base.activities

import com.pelbetra.base.models.User

/**
 * The screen listing the users whom the signed-in user has blocked (view of BlocksPresenter).
 */
interface BlocksViewContract {

    /**
     * A page of blocked users; [refresh] replaces the list, otherwise the page is appended.
     */
    fun onLoaded(users: List<User>, refresh: Boolean)

    /**
     * [user] is no longer blocked and leaves the list.
     */
    fun onUnblocked(user: User)

    fun onError(throwable: Throwable)
}
