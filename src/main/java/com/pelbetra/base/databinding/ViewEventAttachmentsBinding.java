/*
 * Binds the event-attachments layout, whose root is a LinearLayout, to an inner LinearLayout
 * container and a title. Both inflate methods end in bind, which looks up the two ids in order and
 * throws a NullPointerException naming the first one that is absent.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

public final class ViewEventAttachmentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is distinct from the root even though both are LinearLayouts: getRoot returns the outer
   * one, and this field holds the view that carries event_attachments_container.
   */
  @NonNull
  public final LinearLayout eventAttachmentsContainer;

  @NonNull
  public final AppCompatTextView viewEventAttachmentsTitle;

  private ViewEventAttachmentsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout eventAttachmentsContainer,
      @NonNull AppCompatTextView viewEventAttachmentsTitle) {
    this.rootView = rootView;
    this.eventAttachmentsContainer = eventAttachmentsContainer;
    this.viewEventAttachmentsTitle = viewEventAttachmentsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater drops the root's XML layout_ attributes, because there is
    // no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEventAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_event_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEventAttachmentsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.event_attachments_container;
      LinearLayout eventAttachmentsContainer = rootView.findViewById(id);
      if (eventAttachmentsContainer == null) {
        break missingId;
      }

      id = R.id.view_event_attachments_title;
      AppCompatTextView viewEventAttachmentsTitle = rootView.findViewById(id);
      if (viewEventAttachmentsTitle == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast needs the root to be a LinearLayout.
      return new ViewEventAttachmentsBinding((LinearLayout) rootView, eventAttachmentsContainer,
          viewEventAttachmentsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
