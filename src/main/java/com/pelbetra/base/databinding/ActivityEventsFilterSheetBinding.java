/*
 * Keeps references to the eight controls of the activity_events_filter_sheet layout, whose root is
 * a ScrollView: five check boxes and three radio buttons. Either inflate overload passes the new
 * root to bind. bind resolves every control by id and throws a NullPointerException naming the
 * first one missing. The holder neither reads nor sets any checked state, so callers read and
 * change it through these fields.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

public final class ActivityEventsFilterSheetBinding implements ViewBinding {
  /**
   * The root here is a ScrollView, so getRoot and the cast in bind use that type, and a layout
   * with any other root element fails the cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatCheckBox activityEventsFilterSheetAttending;

  /**
   * The future, past and present radio buttons are separate fields, and nothing here groups them,
   * so one-of-three behaviour depends on the layout or the caller.
   */
  @NonNull
  public final AppCompatRadioButton activityEventsFilterSheetFuture;

  @NonNull
  public final AppCompatCheckBox activityEventsFilterSheetMaybe;

  @NonNull
  public final AppCompatCheckBox activityEventsFilterSheetMeetup;

  @NonNull
  public final AppCompatCheckBox activityEventsFilterSheetNotAttending;

  @NonNull
  public final AppCompatCheckBox activityEventsFilterSheetOnline;

  @NonNull
  public final AppCompatRadioButton activityEventsFilterSheetPast;

  @NonNull
  public final AppCompatRadioButton activityEventsFilterSheetPresent;

  private ActivityEventsFilterSheetBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatCheckBox activityEventsFilterSheetAttending,
      @NonNull AppCompatRadioButton activityEventsFilterSheetFuture,
      @NonNull AppCompatCheckBox activityEventsFilterSheetMaybe,
      @NonNull AppCompatCheckBox activityEventsFilterSheetMeetup,
      @NonNull AppCompatCheckBox activityEventsFilterSheetNotAttending,
      @NonNull AppCompatCheckBox activityEventsFilterSheetOnline,
      @NonNull AppCompatRadioButton activityEventsFilterSheetPast,
      @NonNull AppCompatRadioButton activityEventsFilterSheetPresent) {
    this.rootView = rootView;
    this.activityEventsFilterSheetAttending = activityEventsFilterSheetAttending;
    this.activityEventsFilterSheetFuture = activityEventsFilterSheetFuture;
    this.activityEventsFilterSheetMaybe = activityEventsFilterSheetMaybe;
    this.activityEventsFilterSheetMeetup = activityEventsFilterSheetMeetup;
    this.activityEventsFilterSheetNotAttending = activityEventsFilterSheetNotAttending;
    this.activityEventsFilterSheetOnline = activityEventsFilterSheetOnline;
    this.activityEventsFilterSheetPast = activityEventsFilterSheetPast;
    this.activityEventsFilterSheetPresent = activityEventsFilterSheetPresent;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView for callers.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventsFilterSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventsFilterSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using the parent only for layout params keeps the returned view the sheet root, whatever the
    // flag.
    View root = inflater.inflate(R.layout.activity_events_filter_sheet, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is attending, future, maybe, meetup, not attending, online, past, present,
   * and the first failure ends the search. If both past and present are missing, only the past id
   * is reported.
   */
  @NonNull
  public static ActivityEventsFilterSheetBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.activity_events_filter_sheet_attending;
      AppCompatCheckBox activityEventsFilterSheetAttending = rootView.findViewById(id);
      if (activityEventsFilterSheetAttending == null) {
        break missingId;
      }

      id = R.id.activity_events_filter_sheet_future;
      AppCompatRadioButton activityEventsFilterSheetFuture = rootView.findViewById(id);
      if (activityEventsFilterSheetFuture == null) {
        break missingId;
      }

      id = R.id.activity_events_filter_sheet_maybe;
      AppCompatCheckBox activityEventsFilterSheetMaybe = rootView.findViewById(id);
      if (activityEventsFilterSheetMaybe == null) {
        break missingId;
      }

      id = R.id.activity_events_filter_sheet_meetup;
      AppCompatCheckBox activityEventsFilterSheetMeetup = rootView.findViewById(id);
      if (activityEventsFilterSheetMeetup == null) {
        break missingId;
      }

      id = R.id.activity_events_filter_sheet_not_attending;
      AppCompatCheckBox activityEventsFilterSheetNotAttending = rootView.findViewById(id);
      if (activityEventsFilterSheetNotAttending == null) {
        break missingId;
      }

      id = R.id.activity_events_filter_sheet_online;
      AppCompatCheckBox activityEventsFilterSheetOnline = rootView.findViewById(id);
      if (activityEventsFilterSheetOnline == null) {
        break missingId;
      }

      id = R.id.activity_events_filter_sheet_past;
      AppCompatRadioButton activityEventsFilterSheetPast = rootView.findViewById(id);
      if (activityEventsFilterSheetPast == null) {
        break missingId;
      }

      id = R.id.activity_events_filter_sheet_present;
      AppCompatRadioButton activityEventsFilterSheetPresent = rootView.findViewById(id);
      if (activityEventsFilterSheetPresent == null) {
        break missingId;
      }

      // The five check boxes share one type, as do the three radio buttons, so reordering these
      // arguments would still compile but would bind controls to the wrong fields.
      return new ActivityEventsFilterSheetBinding((ScrollView) rootView,
          activityEventsFilterSheetAttending, activityEventsFilterSheetFuture,
          activityEventsFilterSheetMaybe, activityEventsFilterSheetMeetup,
          activityEventsFilterSheetNotAttending, activityEventsFilterSheetOnline,
          activityEventsFilterSheetPast, activityEventsFilterSheetPresent);
    }
    // This line is reached only after a break, and getResourceName gives the failing id's full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
