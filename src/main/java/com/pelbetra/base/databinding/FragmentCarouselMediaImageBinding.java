package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

/**
 * Binding for R.layout.fragment_carousel_media_image, one image page of the media carousel.
 */
public final class FragmentCarouselMediaImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView fragmentCarouselMediaImageView;

  private FragmentCarouselMediaImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView fragmentCarouselMediaImageView) {
    this.rootView = rootView;
    this.fragmentCarouselMediaImageView = fragmentCarouselMediaImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarouselMediaImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarouselMediaImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the layout's own root comes back; the parent only lends layout
    // parameters. Attaching with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_carousel_media_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarouselMediaImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fragment_carousel_media_image_view;
      ImageView fragmentCarouselMediaImageView = rootView.findViewById(id);
      if (fragmentCarouselMediaImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new FragmentCarouselMediaImageBinding((FrameLayout) rootView,
          fragmentCarouselMediaImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
