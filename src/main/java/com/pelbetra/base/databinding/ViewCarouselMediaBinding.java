/*
 * Binds the carousel layout, a RelativeLayout root holding one ViewPager2, to a typed reference.
 * Both inflate paths run bind, which throws a NullPointerException naming
 * carousel_media_view_pager when that id has no view, and otherwise wraps the root and the pager.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.pelbetra.base.R;

public final class ViewCarouselMediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The pager is exposed as it is; this binding sets no adapter or pages on it.
   */
  @NonNull
  public final ViewPager2 carouselMediaViewPager;

  private ViewCarouselMediaBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager2 carouselMediaViewPager) {
    this.rootView = rootView;
    this.carouselMediaViewPager = carouselMediaViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCarouselMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCarouselMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_carousel_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCarouselMediaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // With a single lookup, the labelled block has only one early exit: a null pager breaks out
    // with id already holding the pager's id.
    missingId: {
      id = R.id.carousel_media_view_pager;
      ViewPager2 carouselMediaViewPager = rootView.findViewById(id);
      if (carouselMediaViewPager == null) {
        break missingId;
      }

      return new ViewCarouselMediaBinding((RelativeLayout) rootView, carouselMediaViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
