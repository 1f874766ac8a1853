/*
 * Binds the slide-menu layout, whose root is a ScrollView, to typed references for its twenty-four
 * child views. Callers either inflate the layout through one of the two inflate methods or hand an
 * already inflated root to bind. Both paths end in bind, which looks up every child by id in a
 * fixed order and builds the instance only when all of them are found. The first id that has no
 * view stops the lookups and is reported by resource name in a NullPointerException. Once built,
 * the object holds only these final references, so reading them never searches the view hierarchy
 * again.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.cunoraz.tagview.TagView;
import com.pelbetra.base.R;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

public final class FragmentSlideMenuBinding implements ViewBinding {
  /**
   * Kept private and typed as ScrollView; getRoot exposes it, and the cast in bind is what
   * guarantees that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageView fragmentSlideMenuBackgroundImage;

  /**
   * Typed as plain View, so any widget class may carry this id in the layout; typed fields instead
   * need the layout's view to be that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final View fragmentSlideMenuBackgroundTriangle;

  @NonNull
  public final TextView fragmentSlideMenuBtnControlCenter;

  @NonNull
  public final TextView fragmentSlideMenuBtnEvents;

  @NonNull
  public final TextView fragmentSlideMenuBtnGroups;

  @NonNull
  public final TextView fragmentSlideMenuBtnInvite;

  @NonNull
  public final TextView fragmentSlideMenuBtnMembers;

  @NonNull
  public final TextView fragmentSlideMenuBtnProfile;

  @NonNull
  public final RelativeLayout fragmentSlideMenuContainer;

  @NonNull
  public final LinearLayout fragmentSlideMenuCustomMenuItems;

  @NonNull
  public final TextView fragmentSlideMenuDataPolicy;

  /**
   * TagView comes from the tagview library; the view with this id must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TagView fragmentSlideMenuGroupsContainer;

  @NonNull
  public final View fragmentSlideMenuGroupsDivider;

  @NonNull
  public final TextView fragmentSlideMenuHelpCenter;

  @NonNull
  public final TextView fragmentSlideMenuLogOut;

  @NonNull
  public final TextView fragmentSlideMenuMembershipOptions;

  @NonNull
  public final TextView fragmentSlideMenuName;

  @NonNull
  public final TextView fragmentSlideMenuPrivacyPolicy;

  @NonNull
  public final TextView fragmentSlideMenuSettings;

  @NonNull
  public final TextView fragmentSlideMenuStatsAdded;

  @NonNull
  public final TextView fragmentSlideMenuStatsNotifying;

  @NonNull
  public final TextView fragmentSlideMenuTermsOfService;

  /**
   * Uses the project's own rounded image view class rather than AppCompatImageView, so the layout
   * must declare that class for this id.
   */
  @NonNull
  public final AppCompatRoundedImageView fragmentSlideMenuUserIcon;

  @NonNull
  public final TextView fragmentSlideMenuUsername;

  /**
   * Parameters follow the same order as the fields and the lookups in bind; many neighbouring ones
   * share the TextView type, so swapping two in the call would compile and silently bind the wrong
   * views.
   */
  private FragmentSlideMenuBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView fragmentSlideMenuBackgroundImage,
      @NonNull View fragmentSlideMenuBackgroundTriangle,
      @NonNull TextView fragmentSlideMenuBtnControlCenter,
      @NonNull TextView fragmentSlideMenuBtnEvents, @NonNull TextView fragmentSlideMenuBtnGroups,
      @NonNull TextView fragmentSlideMenuBtnInvite, @NonNull TextView fragmentSlideMenuBtnMembers,
      @NonNull TextView fragmentSlideMenuBtnProfile,
      @NonNull RelativeLayout fragmentSlideMenuContainer,
      @NonNull LinearLayout fragmentSlideMenuCustomMenuItems,
      @NonNull TextView fragmentSlideMenuDataPolicy,
      @NonNull TagView fragmentSlideMenuGroupsContainer, @NonNull View fragmentSlideMenuGroupsDivider,
      @NonNull TextView fragmentSlideMenuHelpCenter, @NonNull TextView fragmentSlideMenuLogOut,
      @NonNull TextView fragmentSlideMenuMembershipOptions, @NonNull TextView fragmentSlideMenuName,
      @NonNull TextView fragmentSlideMenuPrivacyPolicy,
      @NonNull TextView fragmentSlideMenuSettings, @NonNull TextView fragmentSlideMenuStatsAdded,
      @NonNull TextView fragmentSlideMenuStatsNotifying,
      @NonNull TextView fragmentSlideMenuTermsOfService,
      @NonNull AppCompatRoundedImageView fragmentSlideMenuUserIcon,
      @NonNull TextView fragmentSlideMenuUsername) {
    this.rootView = rootView;
    this.fragmentSlideMenuBackgroundImage = fragmentSlideMenuBackgroundImage;
    this.fragmentSlideMenuBackgroundTriangle = fragmentSlideMenuBackgroundTriangle;
    this.fragmentSlideMenuBtnControlCenter = fragmentSlideMenuBtnControlCenter;
    this.fragmentSlideMenuBtnEvents = fragmentSlideMenuBtnEvents;
    this.fragmentSlideMenuBtnGroups = fragmentSlideMenuBtnGroups;
    this.fragmentSlideMenuBtnInvite = fragmentSlideMenuBtnInvite;
    this.fragmentSlideMenuBtnMembers = fragmentSlideMenuBtnMembers;
    this.fragmentSlideMenuBtnProfile = fragmentSlideMenuBtnProfile;
    this.fragmentSlideMenuContainer = fragmentSlideMenuContainer;
    this.fragmentSlideMenuCustomMenuItems = fragmentSlideMenuCustomMenuItems;
    this.fragmentSlideMenuDataPolicy = fragmentSlideMenuDataPolicy;
    this.fragmentSlideMenuGroupsContainer = fragmentSlideMenuGroupsContainer;
    this.fragmentSlideMenuGroupsDivider = fragmentSlideMenuGroupsDivider;
    this.fragmentSlideMenuHelpCenter = fragmentSlideMenuHelpCenter;
    this.fragmentSlideMenuLogOut = fragmentSlideMenuLogOut;
    this.fragmentSlideMenuMembershipOptions = fragmentSlideMenuMembershipOptions;
    this.fragmentSlideMenuName = fragmentSlideMenuName;
    this.fragmentSlideMenuPrivacyPolicy = fragmentSlideMenuPrivacyPolicy;
    this.fragmentSlideMenuSettings = fragmentSlideMenuSettings;
    this.fragmentSlideMenuStatsAdded = fragmentSlideMenuStatsAdded;
    this.fragmentSlideMenuStatsNotifying = fragmentSlideMenuStatsNotifying;
    this.fragmentSlideMenuTermsOfService = fragmentSlideMenuTermsOfService;
    this.fragmentSlideMenuUserIcon = fragmentSlideMenuUserIcon;
    this.fragmentSlideMenuUsername = fragmentSlideMenuUsername;
  }

  /**
   * The covariant return type narrows ViewBinding's View to ScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater has nothing to resolve the root's XML layout_ attributes
   * against and drops them; use the three-argument form when those parameters matter.
   */
  @NonNull
  public static FragmentSlideMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlideMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so that inflate returns the layout's own
    // root rather than the parent; parent is still passed so that LayoutInflater builds layout
    // params that fit it.
    View root = inflater.inflate(R.layout.fragment_slide_menu, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before the lookups, so if bind throws, the view has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all twenty-four ids, not only one returned by inflate;
   * rootView itself must also be a ScrollView because of the cast below.
   */
  @NonNull
  public static FragmentSlideMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Each break in this labelled block jumps past it with id still set to the failing lookup,
    // while full success returns from inside, so the throw is reached only when a view is missing.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss; if both the background image
      // and the username are absent, only the image's id is reported.
      id = R.id.fragment_slide_menu_background_image;
      AppCompatImageView fragmentSlideMenuBackgroundImage = rootView.findViewById(id);
      if (fragmentSlideMenuBackgroundImage == null) {
        break missingId;
      }

      // For example, if this lookup returns null, the break leaves id at
      // R.id.fragment_slide_menu_background_triangle, and the exception names that entry.
      id = R.id.fragment_slide_menu_background_triangle;
      View fragmentSlideMenuBackgroundTriangle = rootView.findViewById(id);
      if (fragmentSlideMenuBackgroundTriangle == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_btn_control_center;
      TextView fragmentSlideMenuBtnControlCenter = rootView.findViewById(id);
      if (fragmentSlideMenuBtnControlCenter == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_btn_events;
      TextView fragmentSlideMenuBtnEvents = rootView.findViewById(id);
      if (fragmentSlideMenuBtnEvents == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_btn_groups;
      TextView fragmentSlideMenuBtnGroups = rootView.findViewById(id);
      if (fragmentSlideMenuBtnGroups == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_btn_invite;
      TextView fragmentSlideMenuBtnInvite = rootView.findViewById(id);
      if (fragmentSlideMenuBtnInvite == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_btn_members;
      TextView fragmentSlideMenuBtnMembers = rootView.findViewById(id);
      if (fragmentSlideMenuBtnMembers == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_btn_profile;
      TextView fragmentSlideMenuBtnProfile = rootView.findViewById(id);
      if (fragmentSlideMenuBtnProfile == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_container;
      RelativeLayout fragmentSlideMenuContainer = rootView.findViewById(id);
      if (fragmentSlideMenuContainer == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_custom_menu_items;
      LinearLayout fragmentSlideMenuCustomMenuItems = rootView.findViewById(id);
      if (fragmentSlideMenuCustomMenuItems == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_data_policy;
      TextView fragmentSlideMenuDataPolicy = rootView.findViewById(id);
      if (fragmentSlideMenuDataPolicy == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_groups_container;
      // A view with this id that is not a TagView fails here with ClassCastException, not with the
      // missing-view exception.
      TagView fragmentSlideMenuGroupsContainer = rootView.findViewById(id);
      if (fragmentSlideMenuGroupsContainer == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_groups_divider;
      View fragmentSlideMenuGroupsDivider = rootView.findViewById(id);
      if (fragmentSlideMenuGroupsDivider == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_help_center;
      TextView fragmentSlideMenuHelpCenter = rootView.findViewById(id);
      if (fragmentSlideMenuHelpCenter == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_log_out;
      TextView fragmentSlideMenuLogOut = rootView.findViewById(id);
      if (fragmentSlideMenuLogOut == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_membership_options;
      TextView fragmentSlideMenuMembershipOptions = rootView.findViewById(id);
      if (fragmentSlideMenuMembershipOptions == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_name;
      TextView fragmentSlideMenuName = rootView.findViewById(id);
      if (fragmentSlideMenuName == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_privacy_policy;
      TextView fragmentSlideMenuPrivacyPolicy = rootView.findViewById(id);
      if (fragmentSlideMenuPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_settings;
      TextView fragmentSlideMenuSettings = rootView.findViewById(id);
      if (fragmentSlideMenuSettings == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_stats_added;
      TextView fragmentSlideMenuStatsAdded = rootView.findViewById(id);
      if (fragmentSlideMenuStatsAdded == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_stats_notifying;
      TextView fragmentSlideMenuStatsNotifying = rootView.findViewById(id);
      if (fragmentSlideMenuStatsNotifying == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_terms_of_service;
      TextView fragmentSlideMenuTermsOfService = rootView.findViewById(id);
      if (fragmentSlideMenuTermsOfService == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_user_icon;
      AppCompatRoundedImageView fragmentSlideMenuUserIcon = rootView.findViewById(id);
      if (fragmentSlideMenuUserIcon == null) {
        break missingId;
      }

      id = R.id.fragment_slide_menu_username;
      TextView fragmentSlideMenuUsername = rootView.findViewById(id);
      if (fragmentSlideMenuUsername == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; a root that is not a ScrollView still throws
      // ClassCastException at this cast even though every child was found.
      return new FragmentSlideMenuBinding((ScrollView) rootView, fragmentSlideMenuBackgroundImage,
          fragmentSlideMenuBackgroundTriangle, fragmentSlideMenuBtnControlCenter,
          fragmentSlideMenuBtnEvents, fragmentSlideMenuBtnGroups, fragmentSlideMenuBtnInvite,
          fragmentSlideMenuBtnMembers, fragmentSlideMenuBtnProfile, fragmentSlideMenuContainer,
          fragmentSlideMenuCustomMenuItems, fragmentSlideMenuDataPolicy,
          fragmentSlideMenuGroupsContainer, fragmentSlideMenuGroupsDivider, fragmentSlideMenuHelpCenter,
          fragmentSlideMenuLogOut, fragmentSlideMenuMembershipOptions, fragmentSlideMenuName,
          fragmentSlideMenuPrivacyPolicy, fragmentSlideMenuSettings, fragmentSlideMenuStatsAdded,
          fragmentSlideMenuStatsNotifying, fragmentSlideMenuTermsOfService, fragmentSlideMenuUserIcon,
          fragmentSlideMenuUsername);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the XML id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partially filled binding is ever returned; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
