/*
 * Binds the view_event_expandable_text layout, which holds a LinkedTextView and an
 * AppCompatTextView under a RelativeLayout root. The container field is that same root object,
 * taken by cast in bind before the two id lookups. bind throws a NullPointerException naming the
 * first missing child, so a binding exists only when both children are present.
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
import com.pelbetra.base.views.LinkedTextView;

public final class ViewEventExpandableTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, so this field and getRoot return one view.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LinkedTextView eventExpandableText;

  @NonNull
  public final AppCompatTextView eventExpandableTextClipped;

  private ViewEventExpandableTextBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull LinkedTextView eventExpandableText,
      @NonNull AppCompatTextView eventExpandableTextClipped) {
    this.rootView = rootView;
    this.container = container;
    this.eventExpandableText = eventExpandableText;
    this.eventExpandableTextClipped = eventExpandableTextClipped;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventExpandableTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEventExpandableTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attachToRoot is false; parent, if given,
    // only shapes the layout params.
    View root = inflater.inflate(R.layout.view_event_expandable_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEventExpandableTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before the missing-view check.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.event_expandable_text;
      // The result is cast to LinkedTextView on assignment, so a view of another class under this
      // id throws ClassCastException instead of reaching the null check.
      LinkedTextView eventExpandableText = rootView.findViewById(id);
      if (eventExpandableText == null) {
        break missingId;
      }

      id = R.id.event_expandable_text_clipped;
      AppCompatTextView eventExpandableTextClipped = rootView.findViewById(id);
      if (eventExpandableTextClipped == null) {
        break missingId;
      }

      return new ViewEventExpandableTextBinding((RelativeLayout) rootView, container,
          eventExpandableText, eventExpandableTextClipped);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
