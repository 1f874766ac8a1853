package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pelbetra.base.R;

/**
 * Binding for R.layout.fragment_carousel_media_video, one video page of the media carousel, holding
 * the ExoPlayer view.
 */
public final class FragmentCarouselMediaVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView fragmentViewPagerExoplayerView;

  private FragmentCarouselMediaVideoBinding(@NonNull FrameLayout rootView,
      @NonNull PlayerView fragmentViewPagerExoplayerView) {
    this.rootView = rootView;
    this.fragmentViewPagerExoplayerView = fragmentViewPagerExoplayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarouselMediaVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarouselMediaVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the layout's own root comes back; the parent only lends layout
    // parameters. Attaching with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_carousel_media_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarouselMediaVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fragment_view_pager_exoplayer_view;
      PlayerView fragmentViewPagerExoplayerView = rootView.findViewById(id);
      if (fragmentViewPagerExoplayerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new FragmentCarouselMediaVideoBinding((FrameLayout) rootView,
          fragmentViewPagerExoplayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
