/*
 * Binds the view_event_cancelled layout, holding its RelativeLayout root, two TextViews and a
 * plain View separator as final fields. Both inflate overloads end in bind, which resolves the
 * three children by id in the order description, separator, title. bind throws a
 * NullPointerException naming the first one that is absent, and reaches the private constructor
 * only after all three are found.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

public final class ViewEventCancelledBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView viewEventCancelledDescription;

  /**
   * Typed as plain View, so any view class under this id passes the lookup without a cast failure.
   */
  @NonNull
  public final View viewEventCancelledSeparator;

  @NonNull
  public final TextView viewEventCancelledTitle;

  private ViewEventCancelledBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView viewEventCancelledDescription, @NonNull View viewEventCancelledSeparator,
      @NonNull TextView viewEventCancelledTitle) {
    this.rootView = rootView;
    this.viewEventCancelledDescription = viewEventCancelledDescription;
    this.viewEventCancelledSeparator = viewEventCancelledSeparator;
    this.viewEventCancelledTitle = viewEventCancelledTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventCancelledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEventCancelledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false returns the layout root itself; with
    // attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.view_event_cancelled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEventCancelledBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.view_event_cancelled_description;
      TextView viewEventCancelledDescription = rootView.findViewById(id);
      if (viewEventCancelledDescription == null) {
        break missingId;
      }

      id = R.id.view_event_cancelled_separator;
      View viewEventCancelledSeparator = rootView.findViewById(id);
      if (viewEventCancelledSeparator == null) {
        break missingId;
      }

      id = R.id.view_event_cancelled_title;
      TextView viewEventCancelledTitle = rootView.findViewById(id);
      if (viewEventCancelledTitle == null) {
        break missingId;
      }

      return new ViewEventCancelledBinding((RelativeLayout) rootView, viewEventCancelledDescription,
          viewEventCancelledSeparator, viewEventCancelledTitle);
    }
    // For a layout lacking only the title, id still holds R.id.view_event_cancelled_title here, so
    // the message ends in id/view_event_cancelled_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
