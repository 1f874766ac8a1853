/*
 * Binds the event-about layout, a RelativeLayout root, to its expandable text view and its title.
 * Both inflate methods end in bind, which resolves the two ids in order and either returns a
 * binding with both set or throws a NullPointerException naming the missing id.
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

public final class ViewEventAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * EventExpandableTextView is a project class; the layout must use it, or a subclass, for this
   * id, or bind fails with ClassCastException.
   */
  @NonNull
  public final EventExpandableTextView eventAboutExpandableText;

  @NonNull
  public final TextView eventAboutViewTitle;

  private ViewEventAboutBinding(@NonNull RelativeLayout rootView,
      @NonNull EventExpandableTextView eventAboutExpandableText,
      @NonNull TextView eventAboutViewTitle) {
    this.rootView = rootView;
    this.eventAboutExpandableText = eventAboutExpandableText;
    this.eventAboutViewTitle = eventAboutViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEventAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_event_about, parent, false);
    // The view is added before bind runs, so a failed lookup still leaves the inflated view inside
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEventAboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.event_about_expandable_text;
      EventExpandableTextView eventAboutExpandableText = rootView.findViewById(id);
      if (eventAboutExpandableText == null) {
        break missingId;
      }

      id = R.id.event_about_view_title;
      TextView eventAboutViewTitle = rootView.findViewById(id);
      if (eventAboutViewTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, even after both lookups have
      // succeeded.
      return new ViewEventAboutBinding((RelativeLayout) rootView, eventAboutExpandableText,
          eventAboutViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
