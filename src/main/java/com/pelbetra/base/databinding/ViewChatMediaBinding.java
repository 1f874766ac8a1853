/*
 * Binds the chat-media layout, rooted in a RelativeLayout, to its AppCompatImageView, its
 * CircleView and its ProgressBar. Both inflate methods reach bind, which checks the three ids in
 * the order image, play, spinner and throws a NullPointerException naming the first missing one.
 * The binding sets no visibility or content on any of these views.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

import io.github.florent37.shapeofview.shapes.CircleView;

public final class ViewChatMediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView viewChatMediaImage;

  /**
   * CircleView comes from the shapeofview library; a view of another class under this id makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final CircleView viewChatMediaPlay;

  @NonNull
  public final ProgressBar viewChatMediaSpinner;

  private ViewChatMediaBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView viewChatMediaImage, @NonNull CircleView viewChatMediaPlay,
      @NonNull ProgressBar viewChatMediaSpinner) {
    this.rootView = rootView;
    this.viewChatMediaImage = viewChatMediaImage;
    this.viewChatMediaPlay = viewChatMediaPlay;
    this.viewChatMediaSpinner = viewChatMediaSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params; when attachToParent is true it must be non-null
    // for the addView call below.
    View root = inflater.inflate(R.layout.view_chat_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatMediaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.view_chat_media_image;
      AppCompatImageView viewChatMediaImage = rootView.findViewById(id);
      if (viewChatMediaImage == null) {
        break missingId;
      }

      id = R.id.view_chat_media_play;
      CircleView viewChatMediaPlay = rootView.findViewById(id);
      if (viewChatMediaPlay == null) {
        break missingId;
      }

      id = R.id.view_chat_media_spinner;
      // If only the spinner is absent, the first two lookups succeed and the exception names
      // view_chat_media_spinner.
      ProgressBar viewChatMediaSpinner = rootView.findViewById(id);
      if (viewChatMediaSpinner == null) {
        break missingId;
      }

      return new ViewChatMediaBinding((RelativeLayout) rootView, viewChatMediaImage,
          viewChatMediaPlay, viewChatMediaSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
