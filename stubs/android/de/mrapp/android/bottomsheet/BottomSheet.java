// Stand-in for de.mrapp.android:bottomsheet, which no registry here serves. Only the builder
// calls the app makes (activities/EventActivity.kt and EventsActivity.kt): a real dialog at the
// bottom of the screen listing the items and dividers in the order they were added; tapping an
// item reports it to the listener, with the item's id as `id`, and then dismisses the sheet.
package de.mrapp.android.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomSheet extends Dialog {

    private static final int DEFAULT_ITEM_COLOR = Color.argb(222, 0, 0, 0);
    private static final int DEFAULT_DIVIDER_COLOR = Color.argb(31, 0, 0, 0);
    private static final float DEFAULT_DIM_AMOUNT = 0.5f;

    /** An item, or a divider when {@code title} is null. */
    private static final class Entry {
        final int id;
        final CharSequence title;

        Entry(int id, CharSequence title) {
            this.id = id;
            this.title = title;
        }

        boolean isDivider() {
            return title == null;
        }
    }

    private final List<Entry> entries;
    private final int itemColor;
    private final int dividerColor;
    private final float dimAmount;
    private final AdapterView.OnItemClickListener listener;

    private BottomSheet(Context context, Builder builder) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.entries = new ArrayList<>(builder.entries);
        this.itemColor = builder.itemColor;
        this.dividerColor = builder.dividerColor;
        this.dimAmount = builder.dimAmount;
        this.listener = builder.listener;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(getContext());
        list.setDivider(null);
        list.setAdapter(new EntryAdapter());
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemClick(parent, view, position, id);
            }
            dismiss();
        });
        setContentView(list);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics()));
    }

    private final class EntryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        /** The item's own id, which the click listener receives; -1 for a divider. */
        @Override
        public long getItemId(int position) {
            Entry entry = entries.get(position);
            return entry.isDivider() ? -1 : entry.id;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return entries.get(position).isDivider() ? 1 : 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return !entries.get(position).isDivider();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Entry entry = entries.get(position);
            if (entry.isDivider()) {
                View divider = convertView != null ? convertView : new View(parent.getContext());
                divider.setBackgroundColor(dividerColor);
                divider.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1))));
                return divider;
            }
            TextView text = convertView instanceof TextView
                    ? (TextView) convertView : new TextView(parent.getContext());
            text.setText(entry.title);
            text.setTextColor(itemColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setPadding(dp(24), 0, dp(24), 0);
            text.setMinHeight(dp(48));
            text.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return text;
        }
    }

    public static class Builder {

        private final Context context;
        private final List<Entry> entries = new ArrayList<>();
        private int itemColor = DEFAULT_ITEM_COLOR;
        private int dividerColor = DEFAULT_DIVIDER_COLOR;
        private float dimAmount = DEFAULT_DIM_AMOUNT;
        private AdapterView.OnItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setItemColor(int color) {
            this.itemColor = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        /** How much the screen behind darkens, from 0 (not at all) to 1 (black). */
        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder addItem(int id, CharSequence title) {
            entries.add(new Entry(id, title));
            return this;
        }

        public Builder addDivider() {
            entries.add(new Entry(-1, null));
            return this;
        }

        /**
         * Called with the tapped item's id as {@code id}; the sheet then dismisses.
         */
        public Builder setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheet create() {
            return new BottomSheet(context, this);
        }
    }
}
