/*
 * Ties the view_holder_event_small layout to ten typed, final child references plus its
 * FrameLayout root. Callers either inflate the layout through one of the two inflate overloads,
 * both of which end in bind, or call bind on a tree they already hold. bind looks up each child in
 * a fixed order and builds the binding only when all of them are present, so every field of a
 * returned instance is non-null. The first missing child aborts with a NullPointerException naming
 * that child's resource entry, and no partial binding escapes.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

import io.github.florent37.shapeofview.shapes.CircleView;
import io.github.florent37.shapeofview.shapes.RoundRectView;

public final class ViewHolderEventSmallBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same view passed to bind, narrowed by a
   * cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView viewHolderEventSmallHost;

  @NonNull
  public final AppCompatImageView viewHolderEventSmallHostIcon;

  @NonNull
  public final AppCompatTextView viewHolderEventSmallHostType;

  @NonNull
  public final CircleView viewHolderEventSmallIconContainer;

  @NonNull
  public final AppCompatImageView viewHolderEventSmallImage;

  @NonNull
  public final RoundRectView viewHolderEventSmallImageContainer;

  @NonNull
  public final RoundRectView viewHolderEventSmallMenu;

  @NonNull
  public final AppCompatTextView viewHolderEventSmallMetadata;

  @NonNull
  public final AppCompatTextView viewHolderEventSmallName;

  @NonNull
  public final LinearLayout viewHolderEventSmallShadow;

  /**
   * Reached only from bind, after every argument has passed its null check. Each field is assigned
   * once here and never changes afterwards.
   */
  private ViewHolderEventSmallBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView viewHolderEventSmallHost,
      @NonNull AppCompatImageView viewHolderEventSmallHostIcon,
      @NonNull AppCompatTextView viewHolderEventSmallHostType,
      @NonNull CircleView viewHolderEventSmallIconContainer,
      @NonNull AppCompatImageView viewHolderEventSmallImage,
      @NonNull RoundRectView viewHolderEventSmallImageContainer,
      @NonNull RoundRectView viewHolderEventSmallMenu,
      @NonNull AppCompatTextView viewHolderEventSmallMetadata,
      @NonNull AppCompatTextView viewHolderEventSmallName,
      @NonNull LinearLayout viewHolderEventSmallShadow) {
    this.rootView = rootView;
    this.viewHolderEventSmallHost = viewHolderEventSmallHost;
    this.viewHolderEventSmallHostIcon = viewHolderEventSmallHostIcon;
    this.viewHolderEventSmallHostType = viewHolderEventSmallHostType;
    this.viewHolderEventSmallIconContainer = viewHolderEventSmallIconContainer;
    this.viewHolderEventSmallImage = viewHolderEventSmallImage;
    this.viewHolderEventSmallImageContainer = viewHolderEventSmallImageContainer;
    this.viewHolderEventSmallMenu = viewHolderEventSmallMenu;
    this.viewHolderEventSmallMetadata = viewHolderEventSmallMetadata;
    this.viewHolderEventSmallName = viewHolderEventSmallName;
    this.viewHolderEventSmallShadow = viewHolderEventSmallShadow;
  }

  /**
   * Returns the root as a FrameLayout rather than a plain View, which the ViewBinding interface
   * permits through a covariant return.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderEventSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderEventSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the return value as the layout's own root instead of parent,
    // while a non-null parent still supplies layout params. Attaching, if requested, follows by
    // hand.
    View root = inflater.inflate(R.layout.view_holder_event_small, parent, false);
    // A true flag with a null parent fails on addView, so callers asking to attach must supply a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the attach, so a layout missing a child is already in parent when bind
    // throws.
    return bind(root);
  }

  @NonNull
  public static ViewHolderEventSmallBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Any failed check breaks out of this block. Execution then falls to the lines below it with
    // id set to the lookup that failed, and only a complete pass returns a binding.
    missingId: {
      // The order of these lookups decides which id is reported. With both host and metadata
      // absent, the error names host, because it is checked first.
      id = R.id.view_holder_event_small_host;
      // The generic findViewById result is cast to the declared type when assigned, so a child of
      // another class throws ClassCastException rather than the missing-view error.
      AppCompatTextView viewHolderEventSmallHost = rootView.findViewById(id);
      if (viewHolderEventSmallHost == null) {
        break missingId;
      }

      id = R.id.view_holder_event_small_host_icon;
      AppCompatImageView viewHolderEventSmallHostIcon = rootView.findViewById(id);
      if (viewHolderEventSmallHostIcon == null) {
        break missingId;
      }

      id = R.id.view_holder_event_small_host_type;
      AppCompatTextView viewHolderEventSmallHostType = rootView.findViewById(id);
      if (viewHolderEventSmallHostType == null) {
        break missingId;
      }

      id = R.id.view_holder_event_small_icon_container;
      CircleView viewHolderEventSmallIconContainer = rootView.findViewById(id);
      if (viewHolderEventSmallIconContainer == null) {
        break missingId;
      }

      id = R.id.view_holder_event_small_image;
      AppCompatImageView viewHolderEventSmallImage = rootView.findViewById(id);
      if (viewHolderEventSmallImage == null) {
        break missingId;
      }

      id = R.id.view_holder_event_small_image_container;
      RoundRectView viewHolderEventSmallImageContainer = rootView.findViewById(id);
      if (viewHolderEventSmallImageContainer == null) {
        break missingId;
      }

      id = R.id.view_holder_event_small_menu;
      RoundRectView viewHolderEventSmallMenu = rootView.findViewById(id);
      if (viewHolderEventSmallMenu == null) {
        break missingId;
      }

      id = R.id.view_holder_event_small_metadata;
      AppCompatTextView viewHolderEventSmallMetadata = rootView.findViewById(id);
      if (viewHolderEventSmallMetadata == null) {
        break missingId;
      }

      id = R.id.view_holder_event_small_name;
      AppCompatTextView viewHolderEventSmallName = rootView.findViewById(id);
      if (viewHolderEventSmallName == null) {
        break missingId;
      }

      id = R.id.view_holder_event_small_shadow;
      LinearLayout viewHolderEventSmallShadow = rootView.findViewById(id);
      if (viewHolderEventSmallShadow == null) {
        break missingId;
      }

      // The root must be a FrameLayout. Any other top element throws ClassCastException here, even
      // when all ten children were found.
      return new ViewHolderEventSmallBinding((FrameLayout) rootView, viewHolderEventSmallHost,
          viewHolderEventSmallHostIcon, viewHolderEventSmallHostType,
          viewHolderEventSmallIconContainer, viewHolderEventSmallImage,
          viewHolderEventSmallImageContainer, viewHolderEventSmallMenu,
          viewHolderEventSmallMetadata, viewHolderEventSmallName, viewHolderEventSmallShadow);
    }
    // Converts the int id into its package:type/entry name, so the exception text identifies which
    // layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
