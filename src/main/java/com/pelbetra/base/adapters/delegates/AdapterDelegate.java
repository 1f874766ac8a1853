package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One kind of row of a list adapter: it says which items it takes ({@link #isDelegateForItem}),
 * makes their view holders and binds them. The adapter asks its delegates in order and gives each
 * item to the first that takes it.
 *
 * <p>Java on purpose: its parameters are platform types, so Kotlin subclasses may override them as
 * nullable or non-null, mutable or read-only. Subclasses keep their own
 * context.
 *
 * @param <T> the type of the adapter's items
 */
public abstract class AdapterDelegate<T> {

    /**
     * @param context the context the delegate's rows are made in
     */
    public AdapterDelegate(Context context) {
    }

    /**
     * Whether this delegate shows {@code item}, found at {@code position} of {@code items}.
     */
    public abstract boolean isDelegateForItem(T item, int position, List<T> items);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(T item, int position, RecyclerView.ViewHolder holder);

    /**
     * A holder made by this delegate is about to be reused for another item; resets what the
     * user changed on it. Nothing by default.
     */
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /**
     * The list is going away; releases what the delegate holds. Nothing by default.
     */
    public void onDestroy() {
    }
}
