package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

/**
 * Binding for R.layout.view_chat_options: the reply, report and copy-text actions that
 * ChatOptionsView shows under a chat message.
 */
public final class ViewChatOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView viewChatOptionsCopyText;

  @NonNull
  public final TextView viewChatOptionsReply;

  @NonNull
  public final TextView viewChatOptionsReport;

  private ViewChatOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView viewChatOptionsCopyText, @NonNull TextView viewChatOptionsReply,
      @NonNull TextView viewChatOptionsReport) {
    this.rootView = rootView;
    this.viewChatOptionsCopyText = viewChatOptionsCopyText;
    this.viewChatOptionsReply = viewChatOptionsReply;
    this.viewChatOptionsReport = viewChatOptionsReport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the layout's own root comes back; the parent only lends layout
    // parameters. Attaching with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.view_chat_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.view_chat_options_copy_text;
      TextView viewChatOptionsCopyText = rootView.findViewById(id);
      if (viewChatOptionsCopyText == null) {
        break missingId;
      }

      id = R.id.view_chat_options_reply;
      TextView viewChatOptionsReply = rootView.findViewById(id);
      if (viewChatOptionsReply == null) {
        break missingId;
      }

      id = R.id.view_chat_options_report;
      TextView viewChatOptionsReport = rootView.findViewById(id);
      if (viewChatOptionsReport == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ViewChatOptionsBinding((LinearLayout) rootView, viewChatOptionsCopyText,
          viewChatOptionsReply, viewChatOptionsReport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
