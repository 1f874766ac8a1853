/*
 * Holds typed references to the root RelativeLayout of view_holder_chat_system and its single
 * required child, a text view. Both inflate overloads end in bind, which finds that child by id
 * and throws a NullPointerException naming it if it is absent.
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

public final class ViewHolderChatSystemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView viewHolderChatSystemText;

  private ViewHolderChatSystemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView viewHolderChatSystemText) {
    this.rootView = rootView;
    this.viewHolderChatSystemText = viewHolderChatSystemText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderChatSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderChatSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflate call so the returned view is the layout root, which bind
    // casts to RelativeLayout; adding it to the parent happens separately.
    View root = inflater.inflate(R.layout.view_holder_chat_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderChatSystemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_holder_chat_system_text;
      AppCompatTextView viewHolderChatSystemText = rootView.findViewById(id);
      if (viewHolderChatSystemText == null) {
        break missingId;
      }

      // With only one lookup in the block, the break path always reports
      // view_holder_chat_system_text.
      return new ViewHolderChatSystemBinding((RelativeLayout) rootView, viewHolderChatSystemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
