/*
 * Binds the view_event_benefits layout, exposing its RelativeLayout root plus an
 * EventExpandableTextView and a title TextView. Both inflate overloads route through bind, which
 * looks up the two children by id in declared order. It throws a NullPointerException naming the
 * first absent one, so the binding is built only once both are found.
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
import com.pelbetra.base.views.EventExpandableTextView;

public final class ViewEventBenefitsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EventExpandableTextView viewEventBenefitsExpandableText;

  @NonNull
  public final TextView viewEventBenefitsTitle;

  private ViewEventBenefitsBinding(@NonNull RelativeLayout rootView,
      @NonNull EventExpandableTextView viewEventBenefitsExpandableText,
      @NonNull TextView viewEventBenefitsTitle) {
    this.rootView = rootView;
    this.viewEventBenefitsExpandableText = viewEventBenefitsExpandableText;
    this.viewEventBenefitsTitle = viewEventBenefitsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventBenefitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEventBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root while parent can still supply
    // layout params; attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.view_event_benefits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEventBenefitsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If both children are missing, only this id is reported, since the checks stop at the first
      // gap.
      id = R.id.view_event_benefits_expandable_text;
      EventExpandableTextView viewEventBenefitsExpandableText = rootView.findViewById(id);
      if (viewEventBenefitsExpandableText == null) {
        break missingId;
      }

      id = R.id.view_event_benefits_title;
      TextView viewEventBenefitsTitle = rootView.findViewById(id);
      if (viewEventBenefitsTitle == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups, so a root of the wrong type surfaces as
      // ClassCastException only when every child exists.
      return new ViewEventBenefitsBinding((RelativeLayout) rootView, viewEventBenefitsExpandableText,
          viewEventBenefitsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
