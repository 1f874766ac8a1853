/*
 * Gives typed access to the two child views of the event attendees sheet layout, a tab strip and a
 * ViewPager2, under a LinearLayout root. inflate builds the tree and calls bind, which finds both
 * views by id or throws naming the first one missing. The constructor is private, so every
 * instance comes from bind with non-null fields.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.pelbetra.base.R;

public final class ActivityEventAttendeesSheetBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's root must stay a LinearLayout or binding
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout activityEventAttendeesSheetTabLayout;

  @NonNull
  public final ViewPager2 activityEventAttendeesSheetViewPager;

  private ActivityEventAttendeesSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout activityEventAttendeesSheetTabLayout,
      @NonNull ViewPager2 activityEventAttendeesSheetViewPager) {
    this.rootView = rootView;
    this.activityEventAttendeesSheetTabLayout = activityEventAttendeesSheetTabLayout;
    this.activityEventAttendeesSheetViewPager = activityEventAttendeesSheetViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventAttendeesSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventAttendeesSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is always the layout root. Attachment,
    // if asked for, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_event_attendees_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventAttendeesSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks to the throw with id naming the missing view; if the tab layout is
    // missing, the pager is never looked up.
    missingId: {
      id = R.id.activity_event_attendees_sheet_tab_layout;
      TabLayout activityEventAttendeesSheetTabLayout = rootView.findViewById(id);
      if (activityEventAttendeesSheetTabLayout == null) {
        break missingId;
      }

      id = R.id.activity_event_attendees_sheet_view_pager;
      ViewPager2 activityEventAttendeesSheetViewPager = rootView.findViewById(id);
      if (activityEventAttendeesSheetViewPager == null) {
        break missingId;
      }

      return new ActivityEventAttendeesSheetBinding((LinearLayout) rootView,
          activityEventAttendeesSheetTabLayout, activityEventAttendeesSheetViewPager);
    }
    // Builds the message from the id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
