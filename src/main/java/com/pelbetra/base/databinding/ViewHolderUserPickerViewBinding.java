/*
 * Binds the view_holder_user_picker_view layout, whose root is a LinearLayout, to five typed child
 * references. The inflate overloads build the view tree and pass its root to bind, and bind can
 * also be used on an existing tree. Every child is resolved before the private constructor runs,
 * so a returned binding has no null fields. A missing child raises a NullPointerException that
 * names its resource entry.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;
import com.pelbetra.base.views.ChatUserView;

public final class ViewHolderUserPickerViewBinding implements ViewBinding {
  /**
   * The bound root, narrowed to LinearLayout by the cast in bind. getRoot returns this exact
   * instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView viewUserPickerSheetArrow;

  @NonNull
  public final AppCompatRadioButton viewUserPickerSheetButton;

  @NonNull
  public final ChatUserView viewUserPickerSheetIcon;

  @NonNull
  public final AppCompatTextView viewUserPickerSheetName;

  @NonNull
  public final AppCompatTextView viewUserPickerSheetUsername;

  /**
   * Only bind calls this, after checking every child for null. It stores the references and does
   * nothing else.
   */
  private ViewHolderUserPickerViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView viewUserPickerSheetArrow,
      @NonNull AppCompatRadioButton viewUserPickerSheetButton,
      @NonNull ChatUserView viewUserPickerSheetIcon,
      @NonNull AppCompatTextView viewUserPickerSheetName,
      @NonNull AppCompatTextView viewUserPickerSheetUsername) {
    this.rootView = rootView;
    this.viewUserPickerSheetArrow = viewUserPickerSheetArrow;
    this.viewUserPickerSheetButton = viewUserPickerSheetButton;
    this.viewUserPickerSheetIcon = viewUserPickerSheetIcon;
    this.viewUserPickerSheetName = viewUserPickerSheetName;
    this.viewUserPickerSheetUsername = viewUserPickerSheetUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderUserPickerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderUserPickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the return value. parent, when non-null, still
    // shapes its layout params.
    View root = inflater.inflate(R.layout.view_holder_user_picker_view, parent, false);
    // parent must be non-null when this flag is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderUserPickerViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup leaves the block with id naming the missing child. A full pass returns
    // before the throw below.
    missingId: {
      // Lookups stop at the first miss in this order, so only one missing id is ever reported,
      // even if several are absent.
      id = R.id.view_user_picker_sheet_arrow;
      AppCompatImageView viewUserPickerSheetArrow = rootView.findViewById(id);
      if (viewUserPickerSheetArrow == null) {
        break missingId;
      }

      id = R.id.view_user_picker_sheet_button;
      AppCompatRadioButton viewUserPickerSheetButton = rootView.findViewById(id);
      if (viewUserPickerSheetButton == null) {
        break missingId;
      }

      id = R.id.view_user_picker_sheet_icon;
      ChatUserView viewUserPickerSheetIcon = rootView.findViewById(id);
      if (viewUserPickerSheetIcon == null) {
        break missingId;
      }

      id = R.id.view_user_picker_sheet_name;
      AppCompatTextView viewUserPickerSheetName = rootView.findViewById(id);
      if (viewUserPickerSheetName == null) {
        break missingId;
      }

      id = R.id.view_user_picker_sheet_username;
      AppCompatTextView viewUserPickerSheetUsername = rootView.findViewById(id);
      if (viewUserPickerSheetUsername == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException after all five
      // lookups have succeeded.
      return new ViewHolderUserPickerViewBinding((LinearLayout) rootView, viewUserPickerSheetArrow,
          viewUserPickerSheetButton, viewUserPickerSheetIcon, viewUserPickerSheetName,
          viewUserPickerSheetUsername);
    }
    // The id is resolved to its package:type/entry name so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
