/*
 * Wraps the view_event_attending layout so callers reach its root and three named children through
 * final fields instead of repeated lookups. Either inflate overload ends in bind, which checks
 * each required child in a fixed order and only then builds the binding through the private
 * constructor. A missing child ends in a NullPointerException that names it. The container field
 * and the root are the same RelativeLayout object, so the layout's root must be a RelativeLayout.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

public final class ViewEventAttendingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatTextView viewEventAttendingAttendeeCounts;

  @NonNull
  public final AppCompatTextView viewEventAttendingExclusiveTitle;

  @NonNull
  public final RelativeLayout viewEventAttendingUserIconsContainer;

  private ViewEventAttendingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container,
      @NonNull AppCompatTextView viewEventAttendingAttendeeCounts,
      @NonNull AppCompatTextView viewEventAttendingExclusiveTitle,
      @NonNull RelativeLayout viewEventAttendingUserIconsContainer) {
    this.rootView = rootView;
    this.container = container;
    this.viewEventAttendingAttendeeCounts = viewEventAttendingAttendeeCounts;
    this.viewEventAttendingExclusiveTitle = viewEventAttendingExclusiveTitle;
    this.viewEventAttendingUserIconsContainer = viewEventAttendingUserIconsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventAttendingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEventAttendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so the inflater returns the layout's
    // own root and not the parent; the parent only supplies layout params here. Attaching is done
    // by hand next, and with attachToParent true the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.view_event_attending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEventAttendingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view error.
      RelativeLayout container = (RelativeLayout) rootView;

      // Each id is stored before its lookup, so a break leaves id naming the view just found
      // missing; findViewById searches the root and all its descendants.
      id = R.id.view_event_attending_attendee_counts;
      AppCompatTextView viewEventAttendingAttendeeCounts = rootView.findViewById(id);
      if (viewEventAttendingAttendeeCounts == null) {
        break missingId;
      }

      id = R.id.view_event_attending_exclusive_title;
      AppCompatTextView viewEventAttendingExclusiveTitle = rootView.findViewById(id);
      if (viewEventAttendingExclusiveTitle == null) {
        break missingId;
      }

      id = R.id.view_event_attending_user_icons_container;
      RelativeLayout viewEventAttendingUserIconsContainer = rootView.findViewById(id);
      if (viewEventAttendingUserIconsContainer == null) {
        break missingId;
      }

      return new ViewEventAttendingBinding((RelativeLayout) rootView, container,
          viewEventAttendingAttendeeCounts, viewEventAttendingExclusiveTitle,
          viewEventAttendingUserIconsContainer);
    }
    // getResourceName returns the "package:type/entry" form, e.g.
    // "com.pelbetra.base:id/view_event_attending_exclusive_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
