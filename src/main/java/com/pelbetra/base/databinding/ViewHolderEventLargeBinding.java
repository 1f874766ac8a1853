/*
 * Binds the view tree of the view_holder_event_large layout to typed, final fields, so callers
 * reach its ten named children without repeating lookups. Instances come from the static inflate
 * overloads, which inflate the layout and pass its root to bind, or from calling bind directly on
 * a tree that already exists. The private constructor only stores what bind found. Because bind
 * resolves every child before it builds the object, a returned binding always holds non-null
 * references. A missing child ends in a NullPointerException that names its resource id.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

import io.github.florent37.shapeofview.shapes.CircleView;
import io.github.florent37.shapeofview.shapes.RoundRectView;

public final class ViewHolderEventLargeBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to FrameLayout, so the layout's top
   * element must be one, and getRoot hands back this same instance.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView viewHolderEventLargeAttendees;

  @NonNull
  public final AppCompatTextView viewHolderEventLargeHost;

  @NonNull
  public final AppCompatImageView viewHolderEventLargeHostImage;

  @NonNull
  public final CircleView viewHolderEventLargeHostImageContainer;

  @NonNull
  public final AppCompatImageView viewHolderEventLargeIcon;

  @NonNull
  public final AppCompatImageView viewHolderEventLargeImage;

  @NonNull
  public final AppCompatTextView viewHolderEventLargeInfo;

  @NonNull
  public final RoundRectView viewHolderEventLargeMenu;

  @NonNull
  public final AppCompatTextView viewHolderEventLargeName;

  @NonNull
  public final RelativeLayout viewHolderEventLargeShadow;

  /**
   * The constructor is private, so instances come only from bind, which has already checked each
   * argument for null. The constructor itself checks nothing and only assigns.
   */
  private ViewHolderEventLargeBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView viewHolderEventLargeAttendees,
      @NonNull AppCompatTextView viewHolderEventLargeHost,
      @NonNull AppCompatImageView viewHolderEventLargeHostImage,
      @NonNull CircleView viewHolderEventLargeHostImageContainer,
      @NonNull AppCompatImageView viewHolderEventLargeIcon,
      @NonNull AppCompatImageView viewHolderEventLargeImage,
      @NonNull AppCompatTextView viewHolderEventLargeInfo,
      @NonNull RoundRectView viewHolderEventLargeMenu,
      @NonNull AppCompatTextView viewHolderEventLargeName,
      @NonNull RelativeLayout viewHolderEventLargeShadow) {
    this.rootView = rootView;
    this.viewHolderEventLargeAttendees = viewHolderEventLargeAttendees;
    this.viewHolderEventLargeHost = viewHolderEventLargeHost;
    this.viewHolderEventLargeHostImage = viewHolderEventLargeHostImage;
    this.viewHolderEventLargeHostImageContainer = viewHolderEventLargeHostImageContainer;
    this.viewHolderEventLargeIcon = viewHolderEventLargeIcon;
    this.viewHolderEventLargeImage = viewHolderEventLargeImage;
    this.viewHolderEventLargeInfo = viewHolderEventLargeInfo;
    this.viewHolderEventLargeMenu = viewHolderEventLargeMenu;
    this.viewHolderEventLargeName = viewHolderEventLargeName;
    this.viewHolderEventLargeShadow = viewHolderEventLargeShadow;
  }

  /**
   * Meets the ViewBinding contract with a narrower FrameLayout return type, which lets callers use
   * the root without casting it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderEventLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a parent and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderEventLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. It then uses parent only to build layout params
    // and returns the layout's own root rather than parent, and attaching is done by hand next.
    View root = inflater.inflate(R.layout.view_holder_event_large, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ViewHolderEventLargeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // The labeled block works like a goto: a failed lookup breaks to the error path with id still
    // holding the failing id, and only a full pass reaches the return.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. If attendees and name were both
      // absent, only the attendees id would be reported.
      id = R.id.view_holder_event_large_attendees;
      // findViewById searches rootView and its descendants. Its generic result is cast to the
      // declared type on assignment, so a view of the wrong class fails with ClassCastException
      // rather than the missing-view message.
      AppCompatTextView viewHolderEventLargeAttendees = rootView.findViewById(id);
      if (viewHolderEventLargeAttendees == null) {
        break missingId;
      }

      id = R.id.view_holder_event_large_host;
      AppCompatTextView viewHolderEventLargeHost = rootView.findViewById(id);
      if (viewHolderEventLargeHost == null) {
        break missingId;
      }

      id = R.id.view_holder_event_large_host_image;
      AppCompatImageView viewHolderEventLargeHostImage = rootView.findViewById(id);
      if (viewHolderEventLargeHostImage == null) {
        break missingId;
      }

      id = R.id.view_holder_event_large_host_image_container;
      CircleView viewHolderEventLargeHostImageContainer = rootView.findViewById(id);
      if (viewHolderEventLargeHostImageContainer == null) {
        break missingId;
      }

      id = R.id.view_holder_event_large_icon;
      AppCompatImageView viewHolderEventLargeIcon = rootView.findViewById(id);
      if (viewHolderEventLargeIcon == null) {
        break missingId;
      }

      id = R.id.view_holder_event_large_image;
      AppCompatImageView viewHolderEventLargeImage = rootView.findViewById(id);
      if (viewHolderEventLargeImage == null) {
        break missingId;
      }

      id = R.id.view_holder_event_large_info;
      AppCompatTextView viewHolderEventLargeInfo = rootView.findViewById(id);
      if (viewHolderEventLargeInfo == null) {
        break missingId;
      }

      id = R.id.view_holder_event_large_menu;
      RoundRectView viewHolderEventLargeMenu = rootView.findViewById(id);
      if (viewHolderEventLargeMenu == null) {
        break missingId;
      }

      id = R.id.view_holder_event_large_name;
      AppCompatTextView viewHolderEventLargeName = rootView.findViewById(id);
      if (viewHolderEventLargeName == null) {
        break missingId;
      }

      id = R.id.view_holder_event_large_shadow;
      RelativeLayout viewHolderEventLargeShadow = rootView.findViewById(id);
      if (viewHolderEventLargeShadow == null) {
        break missingId;
      }

      // This cast needs the layout's top element to be a FrameLayout. Any other root throws
      // ClassCastException here, even after every child was found.
      return new ViewHolderEventLargeBinding((FrameLayout) rootView, viewHolderEventLargeAttendees,
          viewHolderEventLargeHost, viewHolderEventLargeHostImage,
          viewHolderEventLargeHostImageContainer, viewHolderEventLargeIcon, viewHolderEventLargeImage,
          viewHolderEventLargeInfo, viewHolderEventLargeMenu, viewHolderEventLargeName,
          viewHolderEventLargeShadow);
    }
    // getResourceName turns the integer id into its package:type/entry form, so the message names
    // the layout entry instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
