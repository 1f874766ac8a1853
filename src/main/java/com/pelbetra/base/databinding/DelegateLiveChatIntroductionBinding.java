package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

/**
 * Binding for R.layout.delegate_live_chat_introduction: a row with the new member's icon and the
 * introduction text.
 */
public final class DelegateLiveChatIntroductionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView txtIntro;

  private DelegateLiveChatIntroductionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgIcon, @NonNull TextView txtIntro) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.txtIntro = txtIntro;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegateLiveChatIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelegateLiveChatIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the layout's own root comes back; the parent only lends layout
    // parameters. Attaching with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.delegate_live_chat_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelegateLiveChatIntroductionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img_icon;
      ImageView imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.txt_intro;
      TextView txtIntro = rootView.findViewById(id);
      if (txtIntro == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DelegateLiveChatIntroductionBinding((LinearLayout) rootView, imgIcon, txtIntro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
