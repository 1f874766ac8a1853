/*
 * Gives typed access to the eighteen child views of the event screen layout, from the app bar and
 * media carousel to the title, premium panel and footer, under a RelativeLayout root. inflate
 * builds the view tree from the layout resource and passes its root to bind. bind looks each view
 * up by id in a fixed order and throws on the first one that is absent. On success it passes the
 * root and all eighteen views to the private constructor, so every instance has non-null final
 * fields and comes only from inflate or bind.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.pelbetra.base.R;
import com.pelbetra.base.views.CarouselMediaView;
import com.pelbetra.base.views.EventFooterView;
import com.pelbetra.base.views.ViewPagerIndicator;

import io.github.florent37.shapeofview.shapes.CircleView;

public final class ActivityEventBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to RelativeLayout without a check, so the
   * layout's root tag and this type must change together.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout activityEventAppBar;

  /**
   * Same type as activityEventFullscreenMediaButton; the two are told apart only by their ids in
   * bind.
   */
  @NonNull
  public final CircleView activityEventBackButton;

  @NonNull
  public final CarouselMediaView activityEventCarouselMediaView;

  @NonNull
  public final LinearLayout activityEventDetailContainer;

  @NonNull
  public final EventFooterView activityEventFooterView;

  @NonNull
  public final CircleView activityEventFullscreenMediaButton;

  @NonNull
  public final LinearLayout activityEventHoverView;

  @NonNull
  public final AppCompatImageView activityEventImageViewEventType;

  @NonNull
  public final NestedScrollView activityEventNestedScrollView;

  @NonNull
  public final AppCompatImageView activityEventPremiumImage;

  @NonNull
  public final LinearLayout activityEventPremiumPanel;

  /**
   * Declared as RelativeLayout, not a progress widget. The field type must match the layout's tag
   * for this id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout activityEventProgress;

  @NonNull
  public final LinearLayout activityEventShadowBackground;

  @NonNull
  public final TextView activityEventTextViewDatePlace;

  /**
   * The only AppCompatTextView here; the other three text fields are plain TextView, and each
   * declared type must match what the layout inflates for its id.
   */
  @NonNull
  public final AppCompatTextView activityEventTextViewEventType;

  @NonNull
  public final TextView activityEventTextViewPremium;

  @NonNull
  public final TextView activityEventTextViewTitle;

  @NonNull
  public final ViewPagerIndicator activityEventViewPagerIndicator;

  /**
   * Arguments are positional and many share a type: two CircleView, two AppCompatImageView, four
   * LinearLayout, three TextView, and the RelativeLayout progress beside the root. Reordering them
   * without matching the call in bind still compiles but binds the wrong views.
   */
  private ActivityEventBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout activityEventAppBar, @NonNull CircleView activityEventBackButton,
      @NonNull CarouselMediaView activityEventCarouselMediaView,
      @NonNull LinearLayout activityEventDetailContainer,
      @NonNull EventFooterView activityEventFooterView,
      @NonNull CircleView activityEventFullscreenMediaButton,
      @NonNull LinearLayout activityEventHoverView,
      @NonNull AppCompatImageView activityEventImageViewEventType,
      @NonNull NestedScrollView activityEventNestedScrollView,
      @NonNull AppCompatImageView activityEventPremiumImage,
      @NonNull LinearLayout activityEventPremiumPanel, @NonNull RelativeLayout activityEventProgress,
      @NonNull LinearLayout activityEventShadowBackground,
      @NonNull TextView activityEventTextViewDatePlace,
      @NonNull AppCompatTextView activityEventTextViewEventType,
      @NonNull TextView activityEventTextViewPremium, @NonNull TextView activityEventTextViewTitle,
      @NonNull ViewPagerIndicator activityEventViewPagerIndicator) {
    this.rootView = rootView;
    this.activityEventAppBar = activityEventAppBar;
    this.activityEventBackButton = activityEventBackButton;
    this.activityEventCarouselMediaView = activityEventCarouselMediaView;
    this.activityEventDetailContainer = activityEventDetailContainer;
    this.activityEventFooterView = activityEventFooterView;
    this.activityEventFullscreenMediaButton = activityEventFullscreenMediaButton;
    this.activityEventHoverView = activityEventHoverView;
    this.activityEventImageViewEventType = activityEventImageViewEventType;
    this.activityEventNestedScrollView = activityEventNestedScrollView;
    this.activityEventPremiumImage = activityEventPremiumImage;
    this.activityEventPremiumPanel = activityEventPremiumPanel;
    this.activityEventProgress = activityEventProgress;
    this.activityEventShadowBackground = activityEventShadowBackground;
    this.activityEventTextViewDatePlace = activityEventTextViewDatePlace;
    this.activityEventTextViewEventType = activityEventTextViewEventType;
    this.activityEventTextViewPremium = activityEventTextViewPremium;
    this.activityEventTextViewTitle = activityEventTextViewTitle;
    this.activityEventViewPagerIndicator = activityEventViewPagerIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are dropped during inflation; use the
    // three-argument form when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the root returned is the layout's own root that bind expects;
    // attaching here would return the parent instead.
    View root = inflater.inflate(R.layout.activity_event, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup that returns null breaks out of this labeled block with id still set to that
    // view's id, skipping the return and falling to the throw. Only when all eighteen are found
    // does the method return from inside.
    missingId: {
      // Lookups run in the order the fields are declared. The first missing id stops the search,
      // so at most one missing view is reported per call.
      id = R.id.activity_event_app_bar;
      AppBarLayout activityEventAppBar = rootView.findViewById(id);
      if (activityEventAppBar == null) {
        break missingId;
      }

      id = R.id.activity_event_back_button;
      // CircleView comes from the shapeofview library. findViewById's result is cast to it on
      // assignment, so a view with this id but another class throws ClassCastException instead of
      // breaking out.
      CircleView activityEventBackButton = rootView.findViewById(id);
      if (activityEventBackButton == null) {
        break missingId;
      }

      id = R.id.activity_event_carousel_media_view;
      // CarouselMediaView, EventFooterView and ViewPagerIndicator are the app's own view classes,
      // found the same way as the platform ones.
      CarouselMediaView activityEventCarouselMediaView = rootView.findViewById(id);
      if (activityEventCarouselMediaView == null) {
        break missingId;
      }

      id = R.id.activity_event_detail_container;
      LinearLayout activityEventDetailContainer = rootView.findViewById(id);
      if (activityEventDetailContainer == null) {
        break missingId;
      }

      id = R.id.activity_event_footer_view;
      EventFooterView activityEventFooterView = rootView.findViewById(id);
      if (activityEventFooterView == null) {
        break missingId;
      }

      id = R.id.activity_event_fullscreen_media_button;
      // Second CircleView lookup; swapping its id with the back button's would compile and bind
      // each field to the other button.
      CircleView activityEventFullscreenMediaButton = rootView.findViewById(id);
      if (activityEventFullscreenMediaButton == null) {
        break missingId;
      }

      id = R.id.activity_event_hover_view;
      LinearLayout activityEventHoverView = rootView.findViewById(id);
      if (activityEventHoverView == null) {
        break missingId;
      }

      id = R.id.activity_event_image_view_event_type;
      AppCompatImageView activityEventImageViewEventType = rootView.findViewById(id);
      if (activityEventImageViewEventType == null) {
        break missingId;
      }

      id = R.id.activity_event_nested_scroll_view;
      NestedScrollView activityEventNestedScrollView = rootView.findViewById(id);
      if (activityEventNestedScrollView == null) {
        break missingId;
      }

      id = R.id.activity_event_premium_image;
      AppCompatImageView activityEventPremiumImage = rootView.findViewById(id);
      if (activityEventPremiumImage == null) {
        break missingId;
      }

      id = R.id.activity_event_premium_panel;
      LinearLayout activityEventPremiumPanel = rootView.findViewById(id);
      if (activityEventPremiumPanel == null) {
        break missingId;
      }

      id = R.id.activity_event_progress;
      RelativeLayout activityEventProgress = rootView.findViewById(id);
      if (activityEventProgress == null) {
        break missingId;
      }

      id = R.id.activity_event_shadow_background;
      LinearLayout activityEventShadowBackground = rootView.findViewById(id);
      if (activityEventShadowBackground == null) {
        break missingId;
      }

      id = R.id.activity_event_text_view_date_place;
      TextView activityEventTextViewDatePlace = rootView.findViewById(id);
      if (activityEventTextViewDatePlace == null) {
        break missingId;
      }

      id = R.id.activity_event_text_view_event_type;
      AppCompatTextView activityEventTextViewEventType = rootView.findViewById(id);
      if (activityEventTextViewEventType == null) {
        break missingId;
      }

      id = R.id.activity_event_text_view_premium;
      TextView activityEventTextViewPremium = rootView.findViewById(id);
      if (activityEventTextViewPremium == null) {
        break missingId;
      }

      id = R.id.activity_event_text_view_title;
      TextView activityEventTextViewTitle = rootView.findViewById(id);
      if (activityEventTextViewTitle == null) {
        break missingId;
      }

      id = R.id.activity_event_view_pager_indicator;
      ViewPagerIndicator activityEventViewPagerIndicator = rootView.findViewById(id);
      if (activityEventViewPagerIndicator == null) {
        break missingId;
      }

      // Argument order here mirrors the constructor's parameter list exactly.
      return new ActivityEventBinding((RelativeLayout) rootView, activityEventAppBar,
          activityEventBackButton, activityEventCarouselMediaView, activityEventDetailContainer,
          activityEventFooterView, activityEventFullscreenMediaButton, activityEventHoverView,
          activityEventImageViewEventType, activityEventNestedScrollView, activityEventPremiumImage,
          activityEventPremiumPanel, activityEventProgress, activityEventShadowBackground,
          activityEventTextViewDatePlace, activityEventTextViewEventType,
          activityEventTextViewPremium, activityEventTextViewTitle, activityEventViewPagerIndicator);
    }
    // getResourceName resolves the numeric id to its package:id/entry form, so the exception
    // message names the layout's missing id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that name, not as a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
