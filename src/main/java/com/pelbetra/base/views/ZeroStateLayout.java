package com.pelbetra.base.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelbetra.base.R;

/**
 * A list with its zero states. It holds an {@link EndlessRecyclerView} ({@link #getRecyclerView()})
 * and shows, by {@link State}:
 * <ul>
 *   <li>INITIAL_LOADING: a centred spinner alone, before the first page has arrived;</li>
 *   <li>LOADING: the list (the screens set it whenever they have items, while more may load);</li>
 *   <li>EMPTY: the empty message ({@link #setEmptyMessage(String)}) in place of the list;</li>
 *   <li>ERROR: the error message in place of the list.</li>
 * </ul>
 * Its children are built in code, so a layout declares it with no children.
 */
public class ZeroStateLayout extends FrameLayout {

    public enum State {
        INITIAL_LOADING,
        LOADING,
        EMPTY,
        ERROR
    }

    @NonNull
    private final EndlessRecyclerView recyclerView;
    @NonNull
    private final ProgressBar progressView;
    @NonNull
    private final TextView messageView;

    @NonNull
    private State state = State.LOADING;
    @Nullable
    private String emptyMessage;

    public ZeroStateLayout(@NonNull Context context) {
        this(context, null);
    }

    public ZeroStateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZeroStateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        recyclerView = new EndlessRecyclerView(context);
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(recyclerView);

        progressView = new ProgressBar(context);
        progressView.setIndeterminate(true);
        progressView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(progressView);

        messageView = new TextView(context);
        int padding = dpToPx(30);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        messageView.setTextColor(Color.parseColor("#626466"));
        messageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(messageView);

        render();
    }

    @NonNull
    public EndlessRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @NonNull
    public State getState() {
        return state;
    }

    public void setState(@NonNull State state) {
        this.state = state;
        render();
    }

    /**
     * The text of the EMPTY state; without one a general text is shown.
     */
    public void setEmptyMessage(@Nullable String message) {
        this.emptyMessage = message;
        render();
    }

    /**
     * Lets a SwipeRefreshLayout around this layout see whether the list can still scroll up, so
     * pulling down scrolls the list back before it refreshes.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            return recyclerView.canScrollVertically(direction);
        }
        return super.canScrollVertically(direction);
    }

    private void render() {
        switch (state) {
            case INITIAL_LOADING:
                recyclerView.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
                break;
            case LOADING:
                recyclerView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                break;
            case EMPTY:
                recyclerView.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.GONE);
                messageView.setText(emptyMessage != null
                        ? emptyMessage
                        : getContext().getString(R.string.view_zero_state_empty));
                messageView.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                recyclerView.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.GONE);
                messageView.setText(R.string.view_zero_state_error);
                messageView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
