/*
 * Holds typed references to the root RelativeLayout of view_event_location and five required
 * children: address, disclaimer, name and title text views plus a CardView map container. Both
 * inflate overloads end in bind, which finds each child by id under the root and builds the
 * instance only if all five are present. The constructor is private and only bind calls it, so
 * every field of a binding points into one inflated tree.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

public final class ViewEventLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView viewEventLocationAddress;

  @NonNull
  public final AppCompatTextView viewEventLocationDisclaimer;

  @NonNull
  public final CardView viewEventLocationMapContainer;

  @NonNull
  public final AppCompatTextView viewEventLocationName;

  @NonNull
  public final AppCompatTextView viewEventLocationTitle;

  private ViewEventLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView viewEventLocationAddress,
      @NonNull AppCompatTextView viewEventLocationDisclaimer,
      @NonNull CardView viewEventLocationMapContainer,
      @NonNull AppCompatTextView viewEventLocationName,
      @NonNull AppCompatTextView viewEventLocationTitle) {
    this.rootView = rootView;
    this.viewEventLocationAddress = viewEventLocationAddress;
    this.viewEventLocationDisclaimer = viewEventLocationDisclaimer;
    this.viewEventLocationMapContainer = viewEventLocationMapContainer;
    this.viewEventLocationName = viewEventLocationName;
    this.viewEventLocationTitle = viewEventLocationTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEventLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false lets the root take layout params suited to
    // that parent, while the add itself happens on the next lines only when asked.
    View root = inflater.inflate(R.layout.view_event_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEventLocationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order address, disclaimer, map container, name, title; if both address
    // and title are missing, id is left at address when the break fires, so only that one is
    // reported.
    missingId: {
      id = R.id.view_event_location_address;
      AppCompatTextView viewEventLocationAddress = rootView.findViewById(id);
      if (viewEventLocationAddress == null) {
        break missingId;
      }

      id = R.id.view_event_location_disclaimer;
      AppCompatTextView viewEventLocationDisclaimer = rootView.findViewById(id);
      if (viewEventLocationDisclaimer == null) {
        break missingId;
      }

      id = R.id.view_event_location_map_container;
      CardView viewEventLocationMapContainer = rootView.findViewById(id);
      if (viewEventLocationMapContainer == null) {
        break missingId;
      }

      id = R.id.view_event_location_name;
      AppCompatTextView viewEventLocationName = rootView.findViewById(id);
      if (viewEventLocationName == null) {
        break missingId;
      }

      id = R.id.view_event_location_title;
      AppCompatTextView viewEventLocationTitle = rootView.findViewById(id);
      if (viewEventLocationTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root itself to be a RelativeLayout; any other root type
      // fails here with a ClassCastException even when every child was found.
      return new ViewEventLocationBinding((RelativeLayout) rootView, viewEventLocationAddress,
          viewEventLocationDisclaimer, viewEventLocationMapContainer, viewEventLocationName,
          viewEventLocationTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows an id
    // name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
