/*
 * Holds the two RoundRectView controls of the activity_event_rsvp_sheet_footer layout, whose root
 * is a LinearLayout. inflate builds the layout and hands its root to bind. bind finds both views
 * by id and either builds the holder or throws a NullPointerException naming the first view that
 * is missing.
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

public final class ActivityEventRsvpSheetFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundRectView activityEventRsvpSheetFooterCancel;

  @NonNull
  public final RoundRectView activityEventRsvpSheetFooterSave;

  /**
   * Both parameters share one type, so the single call in bind must pass cancel before save, or
   * the fields would silently point at the wrong buttons.
   */
  private ActivityEventRsvpSheetFooterBinding(@NonNull LinearLayout rootView,
      @NonNull RoundRectView activityEventRsvpSheetFooterCancel,
      @NonNull RoundRectView activityEventRsvpSheetFooterSave) {
    this.rootView = rootView;
    this.activityEventRsvpSheetFooterCancel = activityEventRsvpSheetFooterCancel;
    this.activityEventRsvpSheetFooterSave = activityEventRsvpSheetFooterSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventRsvpSheetFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventRsvpSheetFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false, so the return is always the footer root, and parent only
    // supplies layout params. If attachToParent requests addView, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_event_rsvp_sheet_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventRsvpSheetFooterBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the first missing view can be named.
    int id;
    missingId: {
      // Cancel is checked before save, so if both are missing the message names only the cancel
      // id.
      id = R.id.activity_event_rsvp_sheet_footer_cancel;
      RoundRectView activityEventRsvpSheetFooterCancel = rootView.findViewById(id);
      if (activityEventRsvpSheetFooterCancel == null) {
        break missingId;
      }

      id = R.id.activity_event_rsvp_sheet_footer_save;
      RoundRectView activityEventRsvpSheetFooterSave = rootView.findViewById(id);
      if (activityEventRsvpSheetFooterSave == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not itself a LinearLayout.
      return new ActivityEventRsvpSheetFooterBinding((LinearLayout) rootView,
          activityEventRsvpSheetFooterCancel, activityEventRsvpSheetFooterSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
