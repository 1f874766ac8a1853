/*
 * Holds typed references to the root LinearLayout of view_event_hosts_speakers_guests and its two
 * required children, a container layout and a title text view. Both inflate overloads end in bind,
 * and callers can also pass an already inflated root to bind directly. bind looks each child up by
 * id under the root and builds the instance only when every lookup succeeds.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

public final class ViewEventHostsSpeakersGuestsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout viewEventHostsSpeakersGuestsContainer;

  @NonNull
  public final AppCompatTextView viewEventHostsSpeakersGuestsTitle;

  private ViewEventHostsSpeakersGuestsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout viewEventHostsSpeakersGuestsContainer,
      @NonNull AppCompatTextView viewEventHostsSpeakersGuestsTitle) {
    this.rootView = rootView;
    this.viewEventHostsSpeakersGuestsContainer = viewEventHostsSpeakersGuestsContainer;
    this.viewEventHostsSpeakersGuestsTitle = viewEventHostsSpeakersGuestsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventHostsSpeakersGuestsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEventHostsSpeakersGuestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the view is added on the next lines instead,
    // so a true value needs a non-null parent.
    View root = inflater.inflate(R.layout.view_event_hosts_speakers_guests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEventHostsSpeakersGuestsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that failed, so the
    // exception below names the first missing view, checking the container before the title.
    missingId: {
      id = R.id.view_event_hosts_speakers_guests_container;
      LinearLayout viewEventHostsSpeakersGuestsContainer = rootView.findViewById(id);
      if (viewEventHostsSpeakersGuestsContainer == null) {
        break missingId;
      }

      id = R.id.view_event_hosts_speakers_guests_title;
      AppCompatTextView viewEventHostsSpeakersGuestsTitle = rootView.findViewById(id);
      if (viewEventHostsSpeakersGuestsTitle == null) {
        break missingId;
      }

      return new ViewEventHostsSpeakersGuestsBinding((LinearLayout) rootView,
          viewEventHostsSpeakersGuestsContainer, viewEventHostsSpeakersGuestsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
