/*
 * Holds the two RoundRectView controls of the activity_events_filter_sheet_footer layout, whose
 * root is a LinearLayout. inflate builds the layout and passes its root to bind. bind finds both
 * views by id and either creates the holder or throws a NullPointerException naming the missing
 * id.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

public final class ActivityEventsFilterSheetFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundRectView activityEventsFilterSheetFooterApply;

  @NonNull
  public final RoundRectView activityEventsFilterSheetFooterCancel;

  /**
   * Both parameters have the same type, so apply and cancel depend on the argument order of the
   * single call in bind.
   */
  private ActivityEventsFilterSheetFooterBinding(@NonNull LinearLayout rootView,
      @NonNull RoundRectView activityEventsFilterSheetFooterApply,
      @NonNull RoundRectView activityEventsFilterSheetFooterCancel) {
    this.rootView = rootView;
    this.activityEventsFilterSheetFooterApply = activityEventsFilterSheetFooterApply;
    this.activityEventsFilterSheetFooterCancel = activityEventsFilterSheetFooterCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventsFilterSheetFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventsFilterSheetFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params only, so the method always returns the footer
    // root. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_events_filter_sheet_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventsFilterSheetFooterBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the first missing view can be named.
    int id;
    missingId: {
      // Apply is checked first, so if both buttons are missing the message names the apply id.
      id = R.id.activity_events_filter_sheet_footer_apply;
      RoundRectView activityEventsFilterSheetFooterApply = rootView.findViewById(id);
      if (activityEventsFilterSheetFooterApply == null) {
        break missingId;
      }

      id = R.id.activity_events_filter_sheet_footer_cancel;
      RoundRectView activityEventsFilterSheetFooterCancel = rootView.findViewById(id);
      if (activityEventsFilterSheetFooterCancel == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not itself a LinearLayout.
      return new ActivityEventsFilterSheetFooterBinding((LinearLayout) rootView,
          activityEventsFilterSheetFooterApply, activityEventsFilterSheetFooterCancel);
    }
    // This line runs only after a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
