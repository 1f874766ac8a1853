/*
 * Binds the view_event_footer layout, exposing twelve public view fields, one of which is the root
 * itself. The root is a RelativeLayout that also serves as viewEventFooterContainer, taken by cast
 * at the start of bind. bind then checks eleven child ids one after another, in the constructor's
 * parameter order, and stops at the first absent one with a NullPointerException naming it, so
 * every field of a returned binding is non-null. Both inflate overloads reach the same bind, and
 * the private constructor is called only from there.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

public final class ViewEventFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by id: bind sets it to the root, so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout viewEventFooterContainer;

  @NonNull
  public final LinearLayout viewEventFooterInfoContainer;

  @NonNull
  public final AppCompatTextView viewEventFooterInfoDescription;

  @NonNull
  public final AppCompatTextView viewEventFooterInfoTitle;

  /**
   * The view under this id must be a LinearLayout or a subclass, since the lookup result in bind
   * is cast to this type.
   */
  @NonNull
  public final LinearLayout viewEventFooterMenuButton;

  @NonNull
  public final RoundRectView viewEventFooterMenuButtonContainer;

  @NonNull
  public final RelativeLayout viewEventFooterRsvpButtonContainer;

  @NonNull
  public final AppCompatImageView viewEventFooterRsvpButtonIcon;

  @NonNull
  public final RoundRectView viewEventFooterRsvpButtonRoundedContainer;

  @NonNull
  public final AppCompatTextView viewEventFooterRsvpButtonText;

  /**
   * Declared as plain View, so any view class under its id is accepted.
   */
  @NonNull
  public final View viewEventFooterShadow;

  /**
   * Looked up last, under an id without the view_event_footer prefix the other children use.
   */
  @NonNull
  public final AppCompatImageButton viewPostActionMenu;

  private ViewEventFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout viewEventFooterContainer,
      @NonNull LinearLayout viewEventFooterInfoContainer,
      @NonNull AppCompatTextView viewEventFooterInfoDescription,
      @NonNull AppCompatTextView viewEventFooterInfoTitle,
      @NonNull LinearLayout viewEventFooterMenuButton,
      @NonNull RoundRectView viewEventFooterMenuButtonContainer,
      @NonNull RelativeLayout viewEventFooterRsvpButtonContainer,
      @NonNull AppCompatImageView viewEventFooterRsvpButtonIcon,
      @NonNull RoundRectView viewEventFooterRsvpButtonRoundedContainer,
      @NonNull AppCompatTextView viewEventFooterRsvpButtonText, @NonNull View viewEventFooterShadow,
      @NonNull AppCompatImageButton viewPostActionMenu) {
    this.rootView = rootView;
    this.viewEventFooterContainer = viewEventFooterContainer;
    this.viewEventFooterInfoContainer = viewEventFooterInfoContainer;
    this.viewEventFooterInfoDescription = viewEventFooterInfoDescription;
    this.viewEventFooterInfoTitle = viewEventFooterInfoTitle;
    this.viewEventFooterMenuButton = viewEventFooterMenuButton;
    this.viewEventFooterMenuButtonContainer = viewEventFooterMenuButtonContainer;
    this.viewEventFooterRsvpButtonContainer = viewEventFooterRsvpButtonContainer;
    this.viewEventFooterRsvpButtonIcon = viewEventFooterRsvpButtonIcon;
    this.viewEventFooterRsvpButtonRoundedContainer = viewEventFooterRsvpButtonRoundedContainer;
    this.viewEventFooterRsvpButtonText = viewEventFooterRsvpButtonText;
    this.viewEventFooterShadow = viewEventFooterShadow;
    this.viewPostActionMenu = viewPostActionMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEventFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root; with attachToParent true the root
    // is added to parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_event_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEventFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Casting first means a root that is not a RelativeLayout throws ClassCastException before
      // any child check runs.
      RelativeLayout viewEventFooterContainer = (RelativeLayout) rootView;

      // Each id is written before its lookup, so after a break id names exactly the child that was
      // missing; when several are missing, only the earliest in this order is reported.
      id = R.id.view_event_footer_info_container;
      LinearLayout viewEventFooterInfoContainer = rootView.findViewById(id);
      if (viewEventFooterInfoContainer == null) {
        break missingId;
      }

      id = R.id.view_event_footer_info_description;
      AppCompatTextView viewEventFooterInfoDescription = rootView.findViewById(id);
      if (viewEventFooterInfoDescription == null) {
        break missingId;
      }

      id = R.id.view_event_footer_info_title;
      AppCompatTextView viewEventFooterInfoTitle = rootView.findViewById(id);
      if (viewEventFooterInfoTitle == null) {
        break missingId;
      }

      id = R.id.view_event_footer_menu_button;
      LinearLayout viewEventFooterMenuButton = rootView.findViewById(id);
      if (viewEventFooterMenuButton == null) {
        break missingId;
      }

      id = R.id.view_event_footer_menu_button_container;
      RoundRectView viewEventFooterMenuButtonContainer = rootView.findViewById(id);
      if (viewEventFooterMenuButtonContainer == null) {
        break missingId;
      }

      id = R.id.view_event_footer_rsvp_button_container;
      RelativeLayout viewEventFooterRsvpButtonContainer = rootView.findViewById(id);
      if (viewEventFooterRsvpButtonContainer == null) {
        break missingId;
      }

      id = R.id.view_event_footer_rsvp_button_icon;
      AppCompatImageView viewEventFooterRsvpButtonIcon = rootView.findViewById(id);
      if (viewEventFooterRsvpButtonIcon == null) {
        break missingId;
      }

      id = R.id.view_event_footer_rsvp_button_rounded_container;
      RoundRectView viewEventFooterRsvpButtonRoundedContainer = rootView.findViewById(id);
      if (viewEventFooterRsvpButtonRoundedContainer == null) {
        break missingId;
      }

      id = R.id.view_event_footer_rsvp_button_text;
      AppCompatTextView viewEventFooterRsvpButtonText = rootView.findViewById(id);
      if (viewEventFooterRsvpButtonText == null) {
        break missingId;
      }

      // If only the shadow view is absent, the nine earlier checks pass, id is left at
      // view_event_footer_shadow and the exception names it, while viewPostActionMenu is never
      // looked up.
      id = R.id.view_event_footer_shadow;
      View viewEventFooterShadow = rootView.findViewById(id);
      if (viewEventFooterShadow == null) {
        break missingId;
      }

      id = R.id.view_post_action_menu;
      AppCompatImageButton viewPostActionMenu = rootView.findViewById(id);
      if (viewPostActionMenu == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object as viewEventFooterContainer, so both
      // constructor arguments refer to one view.
      return new ViewEventFooterBinding((RelativeLayout) rootView, viewEventFooterContainer,
          viewEventFooterInfoContainer, viewEventFooterInfoDescription, viewEventFooterInfoTitle,
          viewEventFooterMenuButton, viewEventFooterMenuButtonContainer,
          viewEventFooterRsvpButtonContainer, viewEventFooterRsvpButtonIcon,
          viewEventFooterRsvpButtonRoundedContainer, viewEventFooterRsvpButtonText,
          viewEventFooterShadow, viewPostActionMenu);
    }
    // getResourceName turns the int id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
