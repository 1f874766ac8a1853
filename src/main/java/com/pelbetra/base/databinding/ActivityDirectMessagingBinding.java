/*
 * Gives typed access to the views of the direct messaging screen's layout. inflate builds the view
 * tree from the layout resource and passes its root to bind. bind looks up eight child views by id
 * in a fixed order and throws if any is absent; otherwise it returns an instance holding the root
 * and every child in final fields. The constructor is private, so instances come only through
 * bind, and each field is therefore non-null once built.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.pelbetra.base.R;
import com.pelbetra.base.views.CommentBarView;
import com.pelbetra.base.views.ZeroStateLayout;

public final class ActivityDirectMessagingBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to RelativeLayout, so changing the layout's
   * root tag needs this type changed too, or binding fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout activityDirectMessagingAppbar;

  @NonNull
  public final AppCompatImageView activityDirectMessagingBack;

  @NonNull
  public final CommentBarView activityDirectMessagingCommentBar;

  @NonNull
  public final ProgressBar activityDirectMessagingConnection;

  @NonNull
  public final RelativeLayout activityDirectMessagingProgressView;

  @NonNull
  public final AppCompatImageView activityDirectMessagingSettings;

  @NonNull
  public final AppCompatTextView activityDirectMessagingTitle;

  @NonNull
  public final ZeroStateLayout activityDirectMessagingZeroState;

  /**
   * Argument order must match the call in bind. The two AppCompatImageView parameters share a
   * type, as do the two RelativeLayout ones, so a swap still compiles but binds the wrong views.
   */
  private ActivityDirectMessagingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout activityDirectMessagingAppbar,
      @NonNull AppCompatImageView activityDirectMessagingBack,
      @NonNull CommentBarView activityDirectMessagingCommentBar,
      @NonNull ProgressBar activityDirectMessagingConnection,
      @NonNull RelativeLayout activityDirectMessagingProgressView,
      @NonNull AppCompatImageView activityDirectMessagingSettings,
      @NonNull AppCompatTextView activityDirectMessagingTitle,
      @NonNull ZeroStateLayout activityDirectMessagingZeroState) {
    this.rootView = rootView;
    this.activityDirectMessagingAppbar = activityDirectMessagingAppbar;
    this.activityDirectMessagingBack = activityDirectMessagingBack;
    this.activityDirectMessagingCommentBar = activityDirectMessagingCommentBar;
    this.activityDirectMessagingConnection = activityDirectMessagingConnection;
    this.activityDirectMessagingProgressView = activityDirectMessagingProgressView;
    this.activityDirectMessagingSettings = activityDirectMessagingSettings;
    this.activityDirectMessagingTitle = activityDirectMessagingTitle;
    this.activityDirectMessagingZeroState = activityDirectMessagingZeroState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectMessagingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot resolve the root's layout_ attributes against one, so
    // they are dropped; use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDirectMessagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because attaching would make it return the parent
    // instead of the layout root that bind needs; attachment is done by hand afterwards.
    View root = inflater.inflate(R.layout.activity_direct_messaging, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDirectMessagingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing view's
    // id, landing on the throw below. Only a complete set of views returns from inside.
    missingId: {
      // Only the first missing id is reported, since later lookups never run.
      id = R.id.activity_direct_messaging_appbar;
      AppBarLayout activityDirectMessagingAppbar = rootView.findViewById(id);
      if (activityDirectMessagingAppbar == null) {
        break missingId;
      }

      id = R.id.activity_direct_messaging_back;
      AppCompatImageView activityDirectMessagingBack = rootView.findViewById(id);
      if (activityDirectMessagingBack == null) {
        break missingId;
      }

      id = R.id.activity_direct_messaging_comment_bar;
      CommentBarView activityDirectMessagingCommentBar = rootView.findViewById(id);
      if (activityDirectMessagingCommentBar == null) {
        break missingId;
      }

      id = R.id.activity_direct_messaging_connection;
      ProgressBar activityDirectMessagingConnection = rootView.findViewById(id);
      if (activityDirectMessagingConnection == null) {
        break missingId;
      }

      id = R.id.activity_direct_messaging_progress_view;
      RelativeLayout activityDirectMessagingProgressView = rootView.findViewById(id);
      if (activityDirectMessagingProgressView == null) {
        break missingId;
      }

      id = R.id.activity_direct_messaging_settings;
      AppCompatImageView activityDirectMessagingSettings = rootView.findViewById(id);
      if (activityDirectMessagingSettings == null) {
        break missingId;
      }

      id = R.id.activity_direct_messaging_title;
      AppCompatTextView activityDirectMessagingTitle = rootView.findViewById(id);
      if (activityDirectMessagingTitle == null) {
        break missingId;
      }

      id = R.id.activity_direct_messaging_zero_state;
      ZeroStateLayout activityDirectMessagingZeroState = rootView.findViewById(id);
      if (activityDirectMessagingZeroState == null) {
        break missingId;
      }

      return new ActivityDirectMessagingBinding((RelativeLayout) rootView,
          activityDirectMessagingAppbar, activityDirectMessagingBack, activityDirectMessagingCommentBar,
          activityDirectMessagingConnection, activityDirectMessagingProgressView,
          activityDirectMessagingSettings, activityDirectMessagingTitle,
          activityDirectMessagingZeroState);
    }
    // getResourceName gives the full name in package:id/entry form, so the message names the exact
    // id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
