/*
 * Holds typed references to the root FrameLayout of view_holder_chat_sent and ten required
 * children: the body text and its rounded container, an icon and its circular container, the media
 * view and its container, presence and user layouts, the outer container and a time label. It
 * mirrors the received-message binding but has no name, mention or options view. Both inflate
 * overloads end in bind, which resolves all ten ids under the root and throws on the first one
 * that is missing.
 */
package com.pelbetra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelbetra.base.R;
import com.pelbetra.base.views.LinkedTextView;
import com.pelbetra.base.views.chat_views.ChatMediaView;

import io.github.florent37.shapeofview.shapes.CircleView;
import io.github.florent37.shapeofview.shapes.RoundRectView;

public final class ViewHolderChatSentBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as FrameLayout, so callers can use FrameLayout methods without a
   * cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinkedTextView viewHolderChatSentBody;

  @NonNull
  public final RoundRectView viewHolderChatSentBodyContainer;

  @NonNull
  public final RelativeLayout viewHolderChatSentContainer;

  @NonNull
  public final AppCompatImageView viewHolderChatSentIcon;

  @NonNull
  public final CircleView viewHolderChatSentIconContainer;

  @NonNull
  public final ChatMediaView viewHolderChatSentMedia;

  @NonNull
  public final RoundRectView viewHolderChatSentMediaContainer;

  @NonNull
  public final RelativeLayout viewHolderChatSentPresence;

  @NonNull
  public final AppCompatTextView viewHolderChatSentTime;

  @NonNull
  public final FrameLayout viewHolderChatSentUser;

  /**
   * Only bind calls this constructor, after checking every argument for null.
   */
  private ViewHolderChatSentBinding(@NonNull FrameLayout rootView,
      @NonNull LinkedTextView viewHolderChatSentBody,
      @NonNull RoundRectView viewHolderChatSentBodyContainer,
      @NonNull RelativeLayout viewHolderChatSentContainer,
      @NonNull AppCompatImageView viewHolderChatSentIcon,
      @NonNull CircleView viewHolderChatSentIconContainer,
      @NonNull ChatMediaView viewHolderChatSentMedia,
      @NonNull RoundRectView viewHolderChatSentMediaContainer,
      @NonNull RelativeLayout viewHolderChatSentPresence,
      @NonNull AppCompatTextView viewHolderChatSentTime,
      @NonNull FrameLayout viewHolderChatSentUser) {
    this.rootView = rootView;
    this.viewHolderChatSentBody = viewHolderChatSentBody;
    this.viewHolderChatSentBodyContainer = viewHolderChatSentBodyContainer;
    this.viewHolderChatSentContainer = viewHolderChatSentContainer;
    this.viewHolderChatSentIcon = viewHolderChatSentIcon;
    this.viewHolderChatSentIconContainer = viewHolderChatSentIconContainer;
    this.viewHolderChatSentMedia = viewHolderChatSentMedia;
    this.viewHolderChatSentMediaContainer = viewHolderChatSentMediaContainer;
    this.viewHolderChatSentPresence = viewHolderChatSentPresence;
    this.viewHolderChatSentTime = viewHolderChatSentTime;
    this.viewHolderChatSentUser = viewHolderChatSentUser;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderChatSentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, giving a detached root with no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderChatSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater create layout params from it while
    // still returning the inflated root, not the parent.
    View root = inflater.inflate(R.layout.view_holder_chat_sent, parent, false);
    // With attachToParent true the view is added directly to parent, so that call needs a non-null
    // parent even though the parameter is marked Nullable.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderChatSentBinding bind(@NonNull View rootView) {
    int id;
    // Checks run body, body container, container, icon, icon container, media, media container,
    // presence, time, user, and a break leaves id at the failed lookup; if time and user are both
    // missing, the message names view_holder_chat_sent_time.
    missingId: {
      id = R.id.view_holder_chat_sent_body;
      LinkedTextView viewHolderChatSentBody = rootView.findViewById(id);
      if (viewHolderChatSentBody == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_sent_body_container;
      RoundRectView viewHolderChatSentBodyContainer = rootView.findViewById(id);
      if (viewHolderChatSentBodyContainer == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_sent_container;
      RelativeLayout viewHolderChatSentContainer = rootView.findViewById(id);
      if (viewHolderChatSentContainer == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_sent_icon;
      AppCompatImageView viewHolderChatSentIcon = rootView.findViewById(id);
      if (viewHolderChatSentIcon == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_sent_icon_container;
      CircleView viewHolderChatSentIconContainer = rootView.findViewById(id);
      if (viewHolderChatSentIconContainer == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_sent_media;
      // The generic findViewById result is cast to ChatMediaView on assignment, so a view of
      // another class under this id throws a ClassCastException here rather than being reported as
      // missing.
      ChatMediaView viewHolderChatSentMedia = rootView.findViewById(id);
      if (viewHolderChatSentMedia == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_sent_media_container;
      RoundRectView viewHolderChatSentMediaContainer = rootView.findViewById(id);
      if (viewHolderChatSentMediaContainer == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_sent_presence;
      RelativeLayout viewHolderChatSentPresence = rootView.findViewById(id);
      if (viewHolderChatSentPresence == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_sent_time;
      AppCompatTextView viewHolderChatSentTime = rootView.findViewById(id);
      if (viewHolderChatSentTime == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_sent_user;
      FrameLayout viewHolderChatSentUser = rootView.findViewById(id);
      if (viewHolderChatSentUser == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout for this cast to succeed.
      return new ViewHolderChatSentBinding((FrameLayout) rootView, viewHolderChatSentBody,
          viewHolderChatSentBodyContainer, viewHolderChatSentContainer, viewHolderChatSentIcon,
          viewHolderChatSentIconContainer, viewHolderChatSentMedia, viewHolderChatSentMediaContainer,
          viewHolderChatSentPresence, viewHolderChatSentTime, viewHolderChatSentUser);
    }
    // getResourceName turns the int id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a binding is never returned with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
