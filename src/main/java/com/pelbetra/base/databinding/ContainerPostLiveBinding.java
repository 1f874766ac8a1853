/*
 * Binds the live post card layout so that callers reach its views through typed fields instead of
 * repeated lookups. A caller either inflates the layout with one of the two inflate methods, which
 * both end in bind, or passes bind a root that is already inflated. bind looks up each of the nine
 * child views by id in a fixed order and builds the binding only when every one is found. The
 * binding holds no state beyond these final references, which the private constructor sets once.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;
import com.pelbetra.base.views.post_views.LiveFeaturedView;
import com.pelbetra.base.views.post_views.LivePillView;

/**
 * Binding for R.layout.container_post_live, the card of a live post. Its root is a RelativeLayout
 * whose height LivePostContainer sets from the media dimensions. The pill and the featured strip
 * are app views; the action area holds the lock and the menu icons.
 */
public final class ContainerPostLiveBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as the RelativeLayout that bind's cast has
   * already checked.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Action and menu are typed as plain View, so bind accepts a view of any class under these two
   * ids.
   */
  @NonNull
  public final View containerPostLiveAction;

  @NonNull
  public final LiveFeaturedView containerPostLiveFeatured;

  @NonNull
  public final AppCompatImageView containerPostLiveImg;

  @NonNull
  public final AppCompatImageView containerPostLiveLock;

  @NonNull
  public final View containerPostLiveMenu;

  @NonNull
  public final LivePillView containerPostLivePill;

  @NonNull
  public final AppCompatImageView containerPostLiveSponsored;

  @NonNull
  public final TextView containerPostLiveSubtitle;

  @NonNull
  public final TextView containerPostLiveTitle;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private ContainerPostLiveBinding(@NonNull RelativeLayout rootView,
      @NonNull View containerPostLiveAction, @NonNull LiveFeaturedView containerPostLiveFeatured,
      @NonNull AppCompatImageView containerPostLiveImg,
      @NonNull AppCompatImageView containerPostLiveLock, @NonNull View containerPostLiveMenu,
      @NonNull LivePillView containerPostLivePill,
      @NonNull AppCompatImageView containerPostLiveSponsored,
      @NonNull TextView containerPostLiveSubtitle, @NonNull TextView containerPostLiveTitle) {
    this.rootView = rootView;
    this.containerPostLiveAction = containerPostLiveAction;
    this.containerPostLiveFeatured = containerPostLiveFeatured;
    this.containerPostLiveImg = containerPostLiveImg;
    this.containerPostLiveLock = containerPostLiveLock;
    this.containerPostLiveMenu = containerPostLiveMenu;
    this.containerPostLivePill = containerPostLivePill;
    this.containerPostLiveSponsored = containerPostLiveSponsored;
    this.containerPostLiveSubtitle = containerPostLiveSubtitle;
    this.containerPostLiveTitle = containerPostLiveTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerPostLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout parameters from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerPostLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the layout's own root comes back; the parent only lends layout
    // parameters. Attaching with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.container_post_live, parent, false);
    if (attachToParent) {
      // addView without an index appends the root as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the root and all its descendants, so these views may sit at any depth
   * under the root.
   */
  @NonNull
  public static ContainerPostLiveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so the break leaves the block with id naming the view just
      // missed. For example, if the lock is absent, id holds R.id.container_post_live_lock and no
      // later lookup runs.
      id = R.id.container_post_live_action;
      View containerPostLiveAction = rootView.findViewById(id);
      if (containerPostLiveAction == null) {
        break missingId;
      }

      id = R.id.container_post_live_featured;
      // findViewById is generic, so a view of another class under this id throws
      // ClassCastException here instead of being reported as missing.
      LiveFeaturedView containerPostLiveFeatured = rootView.findViewById(id);
      if (containerPostLiveFeatured == null) {
        break missingId;
      }

      id = R.id.container_post_live_img;
      AppCompatImageView containerPostLiveImg = rootView.findViewById(id);
      if (containerPostLiveImg == null) {
        break missingId;
      }

      id = R.id.container_post_live_lock;
      AppCompatImageView containerPostLiveLock = rootView.findViewById(id);
      if (containerPostLiveLock == null) {
        break missingId;
      }

      id = R.id.container_post_live_menu;
      View containerPostLiveMenu = rootView.findViewById(id);
      if (containerPostLiveMenu == null) {
        break missingId;
      }

      id = R.id.container_post_live_pill;
      LivePillView containerPostLivePill = rootView.findViewById(id);
      if (containerPostLivePill == null) {
        break missingId;
      }

      id = R.id.container_post_live_sponsored;
      AppCompatImageView containerPostLiveSponsored = rootView.findViewById(id);
      if (containerPostLiveSponsored == null) {
        break missingId;
      }

      id = R.id.container_post_live_subtitle;
      TextView containerPostLiveSubtitle = rootView.findViewById(id);
      if (containerPostLiveSubtitle == null) {
        break missingId;
      }

      id = R.id.container_post_live_title;
      TextView containerPostLiveTitle = rootView.findViewById(id);
      if (containerPostLiveTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ContainerPostLiveBinding((RelativeLayout) rootView, containerPostLiveAction,
          containerPostLiveFeatured, containerPostLiveImg, containerPostLiveLock,
          containerPostLiveMenu, containerPostLivePill, containerPostLiveSponsored,
          containerPostLiveSubtitle, containerPostLiveTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, since the @NonNull field would otherwise
    // receive null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
