/*
 * Shows a presenter-driven, paged list inside a ZeroStateLayout. onCreate attaches the view and
 * asks for the first page, and the presenter answers through onLoaded, onUnblocked or onError. The
 * adapter holds the only copy of the rows. Each callback ends by setting the zero state from the
 * adapter's item count: EMPTY when there are none, LOADING otherwise, and ERROR only when a
 * failure leaves the list empty. The recycler view's loading-more flag is set before each
 * first-page request and cleared on every reply or error.
 */
package com.pelbetra.base.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.pelbetra.base.R
import com.pelbetra.base.models.User
import com.pelbetra.base.presenters.BlocksPresenterContract
import com.pelbetra.base.views.ZeroStateLayout

/**
 * The users whom the signed-in user has blocked, a page at a time (the next page loads as the end
 * of the list comes into view; pulling down loads the first page again). Each row's button
 * unblocks its user, who then leaves the list.
 */
class BlocksActivity : InjectedActivity<BlocksPresenterContract>(), BlocksViewContract {

    private val refreshLayout: SwipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.activity_blocks_refresh_layout) }
    private val zeroStateLayout: ZeroStateLayout by lazy { findViewById<ZeroStateLayout>(R.id.activity_blocks_zero_state_layout) }
    /**
     * The lambda reads presenter only when a row's button is tapped, so the adapter can be built
     * as a field before onCreate injects the presenter.
     */
    private val adapter = BlockedUsersAdapter { user -> presenter.unblock(user) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blocks)
        // Injection must come before onViewAttached and refresh below, because both use presenter.
        viewComponent.inject(this)

        findViewById<View>(R.id.activity_blocks_back).setOnClickListener { finish() }

        zeroStateLayout.setEmptyMessage(getString(R.string.activity_blocks_empty))
        zeroStateLayout.setState(ZeroStateLayout.State.INITIAL_LOADING)
        zeroStateLayout.recyclerView.adapter = adapter
        // False asks the presenter for the page after the ones already shown; refresh passes true
        // to start again from the first page.
        zeroStateLayout.recyclerView.setOnLoadMoreListener { presenter.loadMore(false) }

        refreshLayout.setOnRefreshListener { refresh() }

        // The view is attached before the first request, so the presenter has somewhere to deliver
        // the reply.
        presenter.onViewAttached(this)
        refresh()
    }

    private fun refresh() {
        // No next page is asked for while the first one is on its way: it would continue from the
        // old cursor.
        zeroStateLayout.recyclerView.setLoadingMore(true)
        presenter.loadMore(true)
    }

    override fun onLoaded(users: List<User>, refresh: Boolean) {
        // A refresh swaps every row and redraws the whole list. A later page is appended as a
        // range starting at the old size; for example, 20 rows plus 10 new ones inserts positions
        // 20 to 29.
        if (refresh) adapter.setUsers(users) else adapter.addUsers(users)
        refreshLayout.isRefreshing = false
        zeroStateLayout.recyclerView.setLoadingMore(false)
        showListState()
    }

    override fun onUnblocked(user: User) {
        adapter.remove(user)
        showListState()
    }

    /**
     * Rows already shown stay after a failed load, and only the spinners stop.
     */
    override fun onError(throwable: Throwable) {
        // Logs and shows the error toast.
        super<InjectedActivity>.onError(throwable)
        refreshLayout.isRefreshing = false
        zeroStateLayout.recyclerView.setLoadingMore(false)
        if (adapter.itemCount == 0) {
            zeroStateLayout.setState(ZeroStateLayout.State.ERROR)
        }
    }

    private fun showListState() {
        zeroStateLayout.setState(
            if (adapter.itemCount == 0) ZeroStateLayout.State.EMPTY else ZeroStateLayout.State.LOADING
        )
    }

    /** The rows of the blocked users. */
    private class BlockedUsersAdapter(
        private val onUnblock: (User) -> Unit
    ) : RecyclerView.Adapter<BlockedUserViewHolder>() {

        private val users = mutableListOf<User>()

        fun setUsers(users: List<User>) {
            this.users.clear()
            this.users.addAll(users)
            notifyDataSetChanged()
        }

        fun addUsers(users: List<User>) {
            val start = this.users.size
            this.users.addAll(users)
            notifyItemRangeInserted(start, users.size)
        }

        /**
         * The row is found by User equality. A user who is no longer listed, for example after a
         * second tap on the same row, is ignored.
         */
        fun remove(user: User) {
            val index = users.indexOf(user)
            if (index >= 0) {
                users.removeAt(index)
                notifyItemRemoved(index)
            }
        }

        override fun getItemCount(): Int = users.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockedUserViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_blocked_user, parent, false)
            return BlockedUserViewHolder(view)
        }

        override fun onBindViewHolder(holder: BlockedUserViewHolder, position: Int) {
            val user = users[position]
            holder.bind(user)
            holder.unblock.setOnClickListener {
                // The position is read when the tap happens rather than captured at bind time,
                // because removals above may have shifted this row since then. NO_POSITION means
                // the holder is being removed, so the tap does nothing.
                val current = holder.bindingAdapterPosition
                if (current == RecyclerView.NO_POSITION) return@setOnClickListener
                onUnblock(users[current])
            }
        }
    }

    private class BlockedUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.view_holder_blocked_user_icon)
        val name: TextView = itemView.findViewById(R.id.view_holder_blocked_user_name)
        val unblock: Button = itemView.findViewById(R.id.view_holder_blocked_user_unblock)

        fun bind(user: User) {
            name.text = user.name
            icon.contentDescription = itemView.context.getString(R.string.view_holder_blocked_user_icon, user.name)
            // A user without an icon ("") shows none rather than the previous row's.
            val url = user.squareIcon.ifEmpty { null }
            if (url == null) {
                Glide.with(icon).clear(icon)
            } else {
                Glide.with(icon).load(url).circleCrop().into(icon)
            }
        }
    }
}
