package com.pelbetra.base.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that asks for the next page when the last items come into view. It calls
 * {@link OnLoadMoreListener#onLoadMore()} once the last visible item is within
 * {@link #VISIBLE_THRESHOLD} items of the end, unless a page is already loading
 * ({@link #setLoadingMore(boolean)}). It marks itself loading before the call; the owner clears
 * the mark when the page has arrived (or failed), which lets the next call through.
 *
 * Without a layout manager from XML it lays out as a vertical list.
 */
public class EndlessRecyclerView extends RecyclerView {

    /** How close to the end (in items) the last visible item must come to ask for more. */
    private static final int VISIBLE_THRESHOLD = 3;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    @Nullable
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadingMore;

    public EndlessRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public EndlessRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EndlessRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        // Also called with (0, 0) after a layout that changes the visible range, so a first page
        // too short to scroll still asks for the next one.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setOnLoadMoreListener(@Nullable OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    private void checkLoadMore() {
        if (loadingMore || onLoadMoreListener == null) {
            return;
        }
        Adapter<?> adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        // An empty list is the zero state, not the end of a page.
        if (itemCount == 0) {
            return;
        }
        int lastVisible = lastVisiblePosition();
        if (lastVisible == NO_POSITION) {
            return;
        }
        if (lastVisible >= itemCount - 1 - VISIBLE_THRESHOLD) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        return ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
    }
}
