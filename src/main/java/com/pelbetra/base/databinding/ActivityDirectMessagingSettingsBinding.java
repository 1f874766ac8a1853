/*
 * Gives typed access to the views of the direct messaging settings layout. inflate turns the
 * layout resource into a view tree and hands its root to bind. bind finds seven child views by id
 * and stops at the first one that is absent, throwing an exception that names it; on success it
 * wraps the root and all seven views in a holder with final fields. Callers get instances only
 * through inflate or bind, because the constructor is private.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;
import com.pelbetra.base.views.ToggleView;

public final class ActivityDirectMessagingSettingsBinding implements ViewBinding {
  /**
   * Exposed through getRoot as ConstraintLayout. bind casts the root without a check, so a layout
   * with a different root tag throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView activityDirectMessagingSettingsChatName;

  @NonNull
  public final AppCompatImageView activityDirectMessagingSettingsChatNameIcon;

  @NonNull
  public final LinearLayout activityDirectMessagingSettingsHeader;

  /**
   * Both toggles are ToggleView and differ only by their ids in bind; keep the id for each field
   * unchanged when editing the layout.
   */
  @NonNull
  public final ToggleView activityDirectMessagingSettingsToggleMessaging;

  @NonNull
  public final ToggleView activityDirectMessagingSettingsToggleNotifications;

  @NonNull
  public final LinearLayout activityDirectMessagingSettingsUsers;

  @NonNull
  public final TextView activityDirectMessagingSettingsUsersCaption;

  /**
   * Parameters are positional and several share a type (two LinearLayout, two ToggleView).
   * Reordering them here without matching the call in bind would still compile but swap the views.
   */
  private ActivityDirectMessagingSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView activityDirectMessagingSettingsChatName,
      @NonNull AppCompatImageView activityDirectMessagingSettingsChatNameIcon,
      @NonNull LinearLayout activityDirectMessagingSettingsHeader,
      @NonNull ToggleView activityDirectMessagingSettingsToggleMessaging,
      @NonNull ToggleView activityDirectMessagingSettingsToggleNotifications,
      @NonNull LinearLayout activityDirectMessagingSettingsUsers,
      @NonNull TextView activityDirectMessagingSettingsUsersCaption) {
    this.rootView = rootView;
    this.activityDirectMessagingSettingsChatName = activityDirectMessagingSettingsChatName;
    this.activityDirectMessagingSettingsChatNameIcon = activityDirectMessagingSettingsChatNameIcon;
    this.activityDirectMessagingSettingsHeader = activityDirectMessagingSettingsHeader;
    this.activityDirectMessagingSettingsToggleMessaging = activityDirectMessagingSettingsToggleMessaging;
    this.activityDirectMessagingSettingsToggleNotifications = activityDirectMessagingSettingsToggleNotifications;
    this.activityDirectMessagingSettingsUsers = activityDirectMessagingSettingsUsers;
    this.activityDirectMessagingSettingsUsersCaption = activityDirectMessagingSettingsUsersCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectMessagingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater ignores the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDirectMessagingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the code below, because inflating with attach set would return the
    // parent, not the layout root that bind casts.
    View root = inflater.inflate(R.layout.activity_direct_messaging_settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDirectMessagingSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A lookup that returns null breaks out of this block, skipping the return and reaching the
    // throw with id set to the missing view's id.
    missingId: {
      id = R.id.activity_direct_messaging_settings_chat_name;
      // findViewById's result is cast to the declared type on assignment, so a view with this id
      // but another class throws ClassCastException instead of breaking out.
      AppCompatTextView activityDirectMessagingSettingsChatName = rootView.findViewById(id);
      if (activityDirectMessagingSettingsChatName == null) {
        break missingId;
      }

      id = R.id.activity_direct_messaging_settings_chat_name_icon;
      AppCompatImageView activityDirectMessagingSettingsChatNameIcon = rootView.findViewById(id);
      if (activityDirectMessagingSettingsChatNameIcon == null) {
        break missingId;
      }

      id = R.id.activity_direct_messaging_settings_header;
      LinearLayout activityDirectMessagingSettingsHeader = rootView.findViewById(id);
      if (activityDirectMessagingSettingsHeader == null) {
        break missingId;
      }

      id = R.id.activity_direct_messaging_settings_toggle_messaging;
      ToggleView activityDirectMessagingSettingsToggleMessaging = rootView.findViewById(id);
      if (activityDirectMessagingSettingsToggleMessaging == null) {
        break missingId;
      }

      id = R.id.activity_direct_messaging_settings_toggle_notifications;
      ToggleView activityDirectMessagingSettingsToggleNotifications = rootView.findViewById(id);
      if (activityDirectMessagingSettingsToggleNotifications == null) {
        break missingId;
      }

      id = R.id.activity_direct_messaging_settings_users;
      LinearLayout activityDirectMessagingSettingsUsers = rootView.findViewById(id);
      if (activityDirectMessagingSettingsUsers == null) {
        break missingId;
      }

      id = R.id.activity_direct_messaging_settings_users_caption;
      TextView activityDirectMessagingSettingsUsersCaption = rootView.findViewById(id);
      if (activityDirectMessagingSettingsUsersCaption == null) {
        break missingId;
      }

      return new ActivityDirectMessagingSettingsBinding((ConstraintLayout) rootView,
          activityDirectMessagingSettingsChatName, activityDirectMessagingSettingsChatNameIcon,
          activityDirectMessagingSettingsHeader, activityDirectMessagingSettingsToggleMessaging,
          activityDirectMessagingSettingsToggleNotifications, activityDirectMessagingSettingsUsers,
          activityDirectMessagingSettingsUsersCaption);
    }
    // Turns the numeric id into its package:id/entry name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
