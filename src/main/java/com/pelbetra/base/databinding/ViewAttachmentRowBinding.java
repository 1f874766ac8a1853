/*
 * Binds the attachment-row layout, rooted in a RelativeLayout, to its RoundRectView and its title
 * text view. Both inflate methods end in bind, which looks up the two ids in order and throws a
 * NullPointerException naming the first one it cannot find.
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

import io.github.florent37.shapeofview.shapes.RoundRectView;

public final class ViewAttachmentRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * RoundRectView comes from the shapeofview library; the layout's view for this id must be that
   * class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final RoundRectView viewAttachmentRoundIcon;

  @NonNull
  public final AppCompatTextView viewAttachmentTitle;

  private ViewAttachmentRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundRectView viewAttachmentRoundIcon,
      @NonNull AppCompatTextView viewAttachmentTitle) {
    this.rootView = rootView;
    this.viewAttachmentRoundIcon = viewAttachmentRoundIcon;
    this.viewAttachmentTitle = viewAttachmentTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAttachmentRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAttachmentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps the returned root as
    // the row itself; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_attachment_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAttachmentRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.view_attachment_round_icon;
      RoundRectView viewAttachmentRoundIcon = rootView.findViewById(id);
      if (viewAttachmentRoundIcon == null) {
        break missingId;
      }

      id = R.id.view_attachment_title;
      AppCompatTextView viewAttachmentTitle = rootView.findViewById(id);
      if (viewAttachmentTitle == null) {
        break missingId;
      }

      // The cast requires the row layout's root to be a RelativeLayout; otherwise a
      // ClassCastException follows even when both children are present.
      return new ViewAttachmentRowBinding((RelativeLayout) rootView, viewAttachmentRoundIcon,
          viewAttachmentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
