/*
 * Pages through the list of blocked users and unblocks users for a BlocksViewContract view. Each
 * page from followsService.blocks goes to setMaxId, which moves the cursor forward, and is then
 * reduced to its follower users for the view. Attaching the view or asking for a refresh starts
 * paging again from an empty cursor.
 */
package com.pelbetra.base.presenters

import com.pelbetra.base.activities.BlocksViewContract
import com.pelbetra.base.models.User
import com.pelbetra.base.models.UserFollow
import com.pelbetra.base.rx.defaultThreadComposition
import com.pelbetra.base.services.CommunitiesService
import com.pelbetra.base.services.FollowsService
import com.pelbetra.base.utils.ListUtils

import javax.inject.Inject

class BlocksPresenter
@Inject constructor(
        val followsService: FollowsService,
        val communitiesService: CommunitiesService,
): BasePresenter<BlocksViewContract>(), BlocksPresenterContract {

    private var canLoadMore: Boolean = false
    private var maxId: String? = null

    override fun onViewAttached(view: BlocksViewContract) {
        super.onViewAttached(view)
        maxId = ""
        canLoadMore = true
    }

    override fun loadMore(refresh: Boolean) {
        if (refresh) {
            maxId = ""
            canLoadMore = true
        }
        if (canLoadMore) {
            // The cursor is taken from the raw follow page before the mapping, so follows without
            // a follower still move paging forward. The refresh flag is passed on to the view with
            // the users.
            addDisposable(followsService.blocks(maxId, null).defaultThreadComposition().doOnNext { setMaxId(it) }.map { it.mapNotNull { it.follower } }.subscribe(
                    { users -> view.onLoaded(users, refresh) },
                    { view.onError(it) }
            ))
        }
    }

    override fun unblock(user: User) {
        addDisposable(followsService.unblock(user).defaultThreadComposition().subscribe(
                { view.onUnblocked(user) },
                { view.onError(it) }
        ))
    }

    // Stops paging once the last id repeats or a page comes back empty
    private fun setMaxId(follows: List<UserFollow>) {
        // An empty page also sets maxId to null below. Only a refresh or a new attach turns it
        // back into an empty cursor and allows loading again.
        canLoadMore = ListUtils.notEmpty(follows)
        if (canLoadMore) {
            val lastFollow = ListUtils.last(follows)
            if (lastFollow != null) {
                if (lastFollow.id == maxId) canLoadMore = false
                else {
                    maxId = lastFollow.id
                }
            }
        } else {
            maxId = null
        }
    }
}
