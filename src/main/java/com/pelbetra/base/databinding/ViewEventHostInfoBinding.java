/*
 * Binds the view_event_host_info layout: a RelativeLayout root that is also the container field,
 * an EventExpandableTextView, a LinearLayout, two AppCompatTextViews, an ImageView and a
 * CircleView from the shapeofview library. bind casts the root first, then resolves six children
 * by id in a fixed order and throws a NullPointerException naming the first one absent. The
 * private constructor is reached only with all seven references set, so every public field of a
 * returned binding is non-null. Both inflate overloads end in bind.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;
import com.pelbetra.base.views.EventExpandableTextView;

import io.github.florent37.shapeofview.shapes.CircleView;

public final class ViewEventHostInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, assigned by cast in bind rather than found by id.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final EventExpandableTextView viewEventHostExpandableBio;

  @NonNull
  public final LinearLayout viewEventHostInfoContainer;

  @NonNull
  public final AppCompatTextView viewEventHostName;

  @NonNull
  public final AppCompatTextView viewEventHostRole;

  /**
   * The view under this id must be an ImageView or a subclass, or the typed assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final ImageView viewEventHostUserAvatar;

  @NonNull
  public final CircleView viewEventHostUserAvatarContainer;

  private ViewEventHostInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container,
      @NonNull EventExpandableTextView viewEventHostExpandableBio,
      @NonNull LinearLayout viewEventHostInfoContainer,
      @NonNull AppCompatTextView viewEventHostName, @NonNull AppCompatTextView viewEventHostRole,
      @NonNull ImageView viewEventHostUserAvatar,
      @NonNull CircleView viewEventHostUserAvatarContainer) {
    this.rootView = rootView;
    this.container = container;
    this.viewEventHostExpandableBio = viewEventHostExpandableBio;
    this.viewEventHostInfoContainer = viewEventHostInfoContainer;
    this.viewEventHostName = viewEventHostName;
    this.viewEventHostRole = viewEventHostRole;
    this.viewEventHostUserAvatar = viewEventHostUserAvatar;
    this.viewEventHostUserAvatarContainer = viewEventHostUserAvatarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventHostInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEventHostInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root comes back and not parent, while parent may still
    // supply layout params. When attachToParent is true, parent must not be null, since addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.view_event_host_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEventHostInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes before the lookups, so a non-RelativeLayout root fails with
      // ClassCastException ahead of any missing-view check.
      RelativeLayout container = (RelativeLayout) rootView;

      // Assigning id before each lookup leaves it pointing at the failed child when the block is
      // left; with only the role view absent, three checks pass and id ends as
      // view_event_host_role.
      id = R.id.view_event_host_expandable_bio;
      EventExpandableTextView viewEventHostExpandableBio = rootView.findViewById(id);
      if (viewEventHostExpandableBio == null) {
        break missingId;
      }

      id = R.id.view_event_host_info_container;
      LinearLayout viewEventHostInfoContainer = rootView.findViewById(id);
      if (viewEventHostInfoContainer == null) {
        break missingId;
      }

      id = R.id.view_event_host_name;
      AppCompatTextView viewEventHostName = rootView.findViewById(id);
      if (viewEventHostName == null) {
        break missingId;
      }

      id = R.id.view_event_host_role;
      AppCompatTextView viewEventHostRole = rootView.findViewById(id);
      if (viewEventHostRole == null) {
        break missingId;
      }

      id = R.id.view_event_host_user_avatar;
      ImageView viewEventHostUserAvatar = rootView.findViewById(id);
      if (viewEventHostUserAvatar == null) {
        break missingId;
      }

      id = R.id.view_event_host_user_avatar_container;
      CircleView viewEventHostUserAvatarContainer = rootView.findViewById(id);
      if (viewEventHostUserAvatarContainer == null) {
        break missingId;
      }

      return new ViewEventHostInfoBinding((RelativeLayout) rootView, container,
          viewEventHostExpandableBio, viewEventHostInfoContainer, viewEventHostName,
          viewEventHostRole, viewEventHostUserAvatar, viewEventHostUserAvatarContainer);
    }
    // The message carries the full resource name, e.g.
    // "com.pelbetra.base:id/view_event_host_role".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
