package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;
import com.pelbetra.base.views.ZeroStateLayout;

/**
 * Binding for R.layout.fragment_event_attendees_list: one tab of the attendees sheet, a zero state
 * layout around the attendee list.
 */
public final class FragmentEventAttendeesListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ZeroStateLayout fragmentEventAttendeesListZeroStateLayout;

  private FragmentEventAttendeesListBinding(@NonNull FrameLayout rootView,
      @NonNull ZeroStateLayout fragmentEventAttendeesListZeroStateLayout) {
    this.rootView = rootView;
    this.fragmentEventAttendeesListZeroStateLayout = fragmentEventAttendeesListZeroStateLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventAttendeesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventAttendeesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the layout's own root comes back; the parent only lends layout
    // parameters. Attaching with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_event_attendees_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventAttendeesListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fragment_event_attendees_list_zero_state_layout;
      ZeroStateLayout fragmentEventAttendeesListZeroStateLayout = rootView.findViewById(id);
      if (fragmentEventAttendeesListZeroStateLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new FragmentEventAttendeesListBinding((FrameLayout) rootView,
          fragmentEventAttendeesListZeroStateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
