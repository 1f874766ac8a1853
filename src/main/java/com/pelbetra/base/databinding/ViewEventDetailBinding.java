/*
 * Binds the view_event_detail layout, exposing its RelativeLayout root, a LinearLayout container
 * and a title TextView. inflate passes the new view to bind, which finds the container and then
 * the title by id. bind throws a NullPointerException naming the first one missing, and builds the
 * binding only when both exist.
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
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;

public final class ViewEventDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by its own id under the root; it is not the root object itself.
   */
  @NonNull
  public final LinearLayout viewEventDetailContainer;

  @NonNull
  public final TextView viewEventDetailTitle;

  private ViewEventDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout viewEventDetailContainer, @NonNull TextView viewEventDetailTitle) {
    this.rootView = rootView;
    this.viewEventDetailContainer = viewEventDetailContainer;
    this.viewEventDetailTitle = viewEventDetailTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root, not parent; attaching happens
    // next, by hand, and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_event_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEventDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.view_event_detail_container;
      LinearLayout viewEventDetailContainer = rootView.findViewById(id);
      if (viewEventDetailContainer == null) {
        break missingId;
      }

      id = R.id.view_event_detail_title;
      TextView viewEventDetailTitle = rootView.findViewById(id);
      if (viewEventDetailTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, so a root of another type throws
      // ClassCastException after both lookups succeed.
      return new ViewEventDetailBinding((RelativeLayout) rootView, viewEventDetailContainer,
          viewEventDetailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
