/*
 * Binds the view_event_filter layout, whose root is a RoundRectView from the shapeofview library
 * and not a RelativeLayout, so getRoot returns that type. The children are a LinearLayout, an
 * AppCompatImageView and an AppCompatTextView. bind resolves them by id in that order and throws a
 * NullPointerException naming the first absent one, building the binding only when all three are
 * found.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

public final class ViewEventFilterBinding implements ViewBinding {
  @NonNull
  private final RoundRectView rootView;

  @NonNull
  public final LinearLayout viewEventBackground;

  @NonNull
  public final AppCompatImageView viewEventFilterClose;

  @NonNull
  public final AppCompatTextView viewEventFilterTitle;

  private ViewEventFilterBinding(@NonNull RoundRectView rootView,
      @NonNull LinearLayout viewEventBackground, @NonNull AppCompatImageView viewEventFilterClose,
      @NonNull AppCompatTextView viewEventFilterTitle) {
    this.rootView = rootView;
    this.viewEventBackground = viewEventBackground;
    this.viewEventFilterClose = viewEventFilterClose;
    this.viewEventFilterTitle = viewEventFilterTitle;
  }

  /**
   * Narrows the ViewBinding return type to RoundRectView so callers need no cast.
   */
  @Override
  @NonNull
  public RoundRectView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEventFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; when attachToParent is true
    // it is then added to parent by hand, so parent must be non-null.
    View root = inflater.inflate(R.layout.view_event_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEventFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.view_event_background;
      LinearLayout viewEventBackground = rootView.findViewById(id);
      if (viewEventBackground == null) {
        break missingId;
      }

      id = R.id.view_event_filter_close;
      AppCompatImageView viewEventFilterClose = rootView.findViewById(id);
      if (viewEventFilterClose == null) {
        break missingId;
      }

      id = R.id.view_event_filter_title;
      AppCompatTextView viewEventFilterTitle = rootView.findViewById(id);
      if (viewEventFilterTitle == null) {
        break missingId;
      }

      // The root cast happens only after all lookups, so a root of another type shows up as
      // ClassCastException, not as the missing-view error.
      return new ViewEventFilterBinding((RoundRectView) rootView, viewEventBackground,
          viewEventFilterClose, viewEventFilterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
