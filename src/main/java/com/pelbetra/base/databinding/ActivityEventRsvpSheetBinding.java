/*
 * Holds direct references to the eight views of the activity_event_rsvp_sheet layout, whose root
 * is a LinearLayout, so callers can reach them without searching the tree again. Either inflate
 * overload builds the layout and passes its root to bind. bind looks up every view by id and
 * constructs the holder, and it can also be called on a tree inflated elsewhere. The object keeps
 * nothing beyond these final references, so one instance belongs to one inflated tree.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

/**
 * Instances come only from bind because the constructor is private, and every field is assigned
 * exactly once there.
 */
public final class ActivityEventRsvpSheetBinding implements ViewBinding {
  /**
   * getRoot returns this field, and bind obtains it by casting the bound view, so the layout's top
   * element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView activityEventRsvpSheetAttendingLabel;

  /**
   * The three radio buttons are kept as independent fields, and nothing here links them or tracks
   * which one is checked, so any one-of-three behaviour has to come from the layout or the caller.
   */
  @NonNull
  public final AppCompatRadioButton activityEventRsvpSheetAttendingRadio;

  @NonNull
  public final AppCompatTextView activityEventRsvpSheetMaybeLabel;

  @NonNull
  public final AppCompatRadioButton activityEventRsvpSheetMaybeRadio;

  @NonNull
  public final AppCompatTextView activityEventRsvpSheetNotAttendingLabel;

  @NonNull
  public final AppCompatRadioButton activityEventRsvpSheetNotAttendingRadio;

  @NonNull
  public final AppCompatTextView activityEventRsvpSheetSubtitle;

  @NonNull
  public final AppCompatTextView activityEventRsvpSheetTitle;

  private ActivityEventRsvpSheetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView activityEventRsvpSheetAttendingLabel,
      @NonNull AppCompatRadioButton activityEventRsvpSheetAttendingRadio,
      @NonNull AppCompatTextView activityEventRsvpSheetMaybeLabel,
      @NonNull AppCompatRadioButton activityEventRsvpSheetMaybeRadio,
      @NonNull AppCompatTextView activityEventRsvpSheetNotAttendingLabel,
      @NonNull AppCompatRadioButton activityEventRsvpSheetNotAttendingRadio,
      @NonNull AppCompatTextView activityEventRsvpSheetSubtitle,
      @NonNull AppCompatTextView activityEventRsvpSheetTitle) {
    this.rootView = rootView;
    this.activityEventRsvpSheetAttendingLabel = activityEventRsvpSheetAttendingLabel;
    this.activityEventRsvpSheetAttendingRadio = activityEventRsvpSheetAttendingRadio;
    this.activityEventRsvpSheetMaybeLabel = activityEventRsvpSheetMaybeLabel;
    this.activityEventRsvpSheetMaybeRadio = activityEventRsvpSheetMaybeRadio;
    this.activityEventRsvpSheetNotAttendingLabel = activityEventRsvpSheetNotAttendingLabel;
    this.activityEventRsvpSheetNotAttendingRadio = activityEventRsvpSheetNotAttendingRadio;
    this.activityEventRsvpSheetSubtitle = activityEventRsvpSheetSubtitle;
    this.activityEventRsvpSheetTitle = activityEventRsvpSheetTitle;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayout, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventRsvpSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the caller must attach
    // it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventRsvpSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params
    // that suit that parent but leaves attachment to this method. Because of this, the returned
    // root is always the layout's own root and never the parent.
    View root = inflater.inflate(R.layout.activity_event_rsvp_sheet, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is then called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in a fixed order and stop at the first id not found. If the layout lacks both
   * subtitle and title, the exception names only the subtitle. findViewById searches rootView and
   * its descendants. A view of the wrong class fails with ClassCastException at its typed
   * assignment, not with the NullPointerException below.
   */
  @NonNull
  public static ActivityEventRsvpSheetBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the first missing view can be named.
    int id;
    // A failed lookup leaves this block with id still holding that view's id, so only a complete
    // set of views reaches the constructor call at the end.
    missingId: {
      id = R.id.activity_event_rsvp_sheet_attending_label;
      AppCompatTextView activityEventRsvpSheetAttendingLabel = rootView.findViewById(id);
      if (activityEventRsvpSheetAttendingLabel == null) {
        break missingId;
      }

      id = R.id.activity_event_rsvp_sheet_attending_radio;
      AppCompatRadioButton activityEventRsvpSheetAttendingRadio = rootView.findViewById(id);
      if (activityEventRsvpSheetAttendingRadio == null) {
        break missingId;
      }

      id = R.id.activity_event_rsvp_sheet_maybe_label;
      AppCompatTextView activityEventRsvpSheetMaybeLabel = rootView.findViewById(id);
      if (activityEventRsvpSheetMaybeLabel == null) {
        break missingId;
      }

      id = R.id.activity_event_rsvp_sheet_maybe_radio;
      AppCompatRadioButton activityEventRsvpSheetMaybeRadio = rootView.findViewById(id);
      if (activityEventRsvpSheetMaybeRadio == null) {
        break missingId;
      }

      id = R.id.activity_event_rsvp_sheet_not_attending_label;
      AppCompatTextView activityEventRsvpSheetNotAttendingLabel = rootView.findViewById(id);
      if (activityEventRsvpSheetNotAttendingLabel == null) {
        break missingId;
      }

      id = R.id.activity_event_rsvp_sheet_not_attending_radio;
      AppCompatRadioButton activityEventRsvpSheetNotAttendingRadio = rootView.findViewById(id);
      if (activityEventRsvpSheetNotAttendingRadio == null) {
        break missingId;
      }

      id = R.id.activity_event_rsvp_sheet_subtitle;
      AppCompatTextView activityEventRsvpSheetSubtitle = rootView.findViewById(id);
      if (activityEventRsvpSheetSubtitle == null) {
        break missingId;
      }

      id = R.id.activity_event_rsvp_sheet_title;
      AppCompatTextView activityEventRsvpSheetTitle = rootView.findViewById(id);
      if (activityEventRsvpSheetTitle == null) {
        break missingId;
      }

      // This cast requires the passed view itself to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new ActivityEventRsvpSheetBinding((LinearLayout) rootView,
          activityEventRsvpSheetAttendingLabel, activityEventRsvpSheetAttendingRadio,
          activityEventRsvpSheetMaybeLabel, activityEventRsvpSheetMaybeRadio,
          activityEventRsvpSheetNotAttendingLabel, activityEventRsvpSheetNotAttendingRadio,
          activityEventRsvpSheetSubtitle, activityEventRsvpSheetTitle);
    }
    // This line is reached only after a break, and getResourceName turns the numeric id into its
    // full package, type and entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
