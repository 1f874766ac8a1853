/*
 * Keeps references to the twelve views of the activity_events layout. These are an app bar, a back
 * image and a filters image, six EventFilterButton instances, a LinearLayout, a SwipeRefreshLayout
 * and a ZeroStateLayout. inflate passes the new root to bind, which resolves each view by id in a
 * fixed order. bind then either builds the holder or throws a NullPointerException naming the
 * first id not found. The fields are final and never reassigned, so the holder stays tied to the
 * tree it was bound to.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.pelbetra.base.R;
import com.pelbetra.base.views.EventFilterButton;
import com.pelbetra.base.views.ZeroStateLayout;

public final class ActivityEventsBinding implements ViewBinding {
  /**
   * bind obtains this field by casting the bound view, so the layout's top element must be a
   * LinearLayout, even though the refresh layout below is also a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout activityEventsAppbar;

  /**
   * The holder only stores the EventFilterButton and ZeroStateLayout views and calls none of their
   * methods.
   */
  @NonNull
  public final EventFilterButton activityEventsAttendingFilter;

  @NonNull
  public final AppCompatImageView activityEventsBack;

  @NonNull
  public final EventFilterButton activityEventsCustomFilter;

  @NonNull
  public final AppCompatImageView activityEventsFilters;

  @NonNull
  public final EventFilterButton activityEventsMaybeFilter;

  @NonNull
  public final EventFilterButton activityEventsNotAttendingFilter;

  @NonNull
  public final EventFilterButton activityEventsPastFilter;

  @NonNull
  public final EventFilterButton activityEventsPresentFutureFilter;

  /**
   * This is looked up by id like every other field, so nothing here depends on which views this
   * container holds.
   */
  @NonNull
  public final LinearLayout activityEventsQuickFilters;

  @NonNull
  public final SwipeRefreshLayout activityEventsRefreshLayout;

  @NonNull
  public final ZeroStateLayout activityEventsZeroStateLayout;

  private ActivityEventsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout activityEventsAppbar,
      @NonNull EventFilterButton activityEventsAttendingFilter,
      @NonNull AppCompatImageView activityEventsBack,
      @NonNull EventFilterButton activityEventsCustomFilter,
      @NonNull AppCompatImageView activityEventsFilters,
      @NonNull EventFilterButton activityEventsMaybeFilter,
      @NonNull EventFilterButton activityEventsNotAttendingFilter,
      @NonNull EventFilterButton activityEventsPastFilter,
      @NonNull EventFilterButton activityEventsPresentFutureFilter,
      @NonNull LinearLayout activityEventsQuickFilters,
      @NonNull SwipeRefreshLayout activityEventsRefreshLayout,
      @NonNull ZeroStateLayout activityEventsZeroStateLayout) {
    this.rootView = rootView;
    this.activityEventsAppbar = activityEventsAppbar;
    this.activityEventsAttendingFilter = activityEventsAttendingFilter;
    this.activityEventsBack = activityEventsBack;
    this.activityEventsCustomFilter = activityEventsCustomFilter;
    this.activityEventsFilters = activityEventsFilters;
    this.activityEventsMaybeFilter = activityEventsMaybeFilter;
    this.activityEventsNotAttendingFilter = activityEventsNotAttendingFilter;
    this.activityEventsPastFilter = activityEventsPastFilter;
    this.activityEventsPresentFutureFilter = activityEventsPresentFutureFilter;
    this.activityEventsQuickFilters = activityEventsQuickFilters;
    this.activityEventsRefreshLayout = activityEventsRefreshLayout;
    this.activityEventsZeroStateLayout = activityEventsZeroStateLayout;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the caller must attach
    // it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent lets it build matching layout params. Keeping attachToRoot
    // false makes the call return the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_events, parent, false);
    // addView is called on parent directly, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The views are checked in a fixed order, and the search stops at the first one missing. If the
   * layout lacked both the back image and the zero-state layout, the message would name
   * activity_events_back, which is checked third, and never reach the zero-state id, which is
   * checked last. A view of the wrong class throws ClassCastException at its typed assignment.
   */
  @NonNull
  public static ActivityEventsBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the first missing view can be named.
    int id;
    missingId: {
      // If the app bar is missing, the search stops before any other view is checked.
      id = R.id.activity_events_appbar;
      AppBarLayout activityEventsAppbar = rootView.findViewById(id);
      if (activityEventsAppbar == null) {
        break missingId;
      }

      id = R.id.activity_events_attending_filter;
      EventFilterButton activityEventsAttendingFilter = rootView.findViewById(id);
      if (activityEventsAttendingFilter == null) {
        break missingId;
      }

      id = R.id.activity_events_back;
      AppCompatImageView activityEventsBack = rootView.findViewById(id);
      if (activityEventsBack == null) {
        break missingId;
      }

      id = R.id.activity_events_custom_filter;
      EventFilterButton activityEventsCustomFilter = rootView.findViewById(id);
      if (activityEventsCustomFilter == null) {
        break missingId;
      }

      id = R.id.activity_events_filters;
      AppCompatImageView activityEventsFilters = rootView.findViewById(id);
      if (activityEventsFilters == null) {
        break missingId;
      }

      id = R.id.activity_events_maybe_filter;
      EventFilterButton activityEventsMaybeFilter = rootView.findViewById(id);
      if (activityEventsMaybeFilter == null) {
        break missingId;
      }

      id = R.id.activity_events_not_attending_filter;
      EventFilterButton activityEventsNotAttendingFilter = rootView.findViewById(id);
      if (activityEventsNotAttendingFilter == null) {
        break missingId;
      }

      id = R.id.activity_events_past_filter;
      EventFilterButton activityEventsPastFilter = rootView.findViewById(id);
      if (activityEventsPastFilter == null) {
        break missingId;
      }

      id = R.id.activity_events_present_future_filter;
      EventFilterButton activityEventsPresentFutureFilter = rootView.findViewById(id);
      if (activityEventsPresentFutureFilter == null) {
        break missingId;
      }

      id = R.id.activity_events_quick_filters;
      LinearLayout activityEventsQuickFilters = rootView.findViewById(id);
      if (activityEventsQuickFilters == null) {
        break missingId;
      }

      id = R.id.activity_events_refresh_layout;
      SwipeRefreshLayout activityEventsRefreshLayout = rootView.findViewById(id);
      if (activityEventsRefreshLayout == null) {
        break missingId;
      }

      id = R.id.activity_events_zero_state_layout;
      ZeroStateLayout activityEventsZeroStateLayout = rootView.findViewById(id);
      if (activityEventsZeroStateLayout == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. The six EventFilterButton
      // arguments share one type, so swapping two would still compile but would bind the wrong
      // buttons to the fields.
      return new ActivityEventsBinding((LinearLayout) rootView, activityEventsAppbar,
          activityEventsAttendingFilter, activityEventsBack, activityEventsCustomFilter,
          activityEventsFilters, activityEventsMaybeFilter, activityEventsNotAttendingFilter,
          activityEventsPastFilter, activityEventsPresentFutureFilter, activityEventsQuickFilters,
          activityEventsRefreshLayout, activityEventsZeroStateLayout);
    }
    // This line is reached only after a break, and getResourceName expands the failing id into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
