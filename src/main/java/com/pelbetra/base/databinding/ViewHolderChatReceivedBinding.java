/*
 * Holds typed references to the root FrameLayout of view_holder_chat_received and thirteen
 * required children: the message body and its rounded container, an icon in a circular container,
 * the media view and its container, a mention CircleView, the name text, an options view, presence
 * and user layouts, the outer container and a time label. The two inflate overloads feed into
 * bind, which looks every child up by id beneath the root and either returns a complete binding or
 * throws, naming the first absent view. Compared with the sent-message binding, this one adds the
 * name, mention and options views.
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
import com.pelbetra.base.views.chat_views.ChatOptionsView;

import io.github.florent37.shapeofview.shapes.CircleView;
import io.github.florent37.shapeofview.shapes.RoundRectView;

public final class ViewHolderChatReceivedBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a FrameLayout rather
   * than a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinkedTextView viewHolderChatReceivedBody;

  /**
   * The body text and its RoundRectView container are held as separate references, so code can
   * reach the rounded container and the LinkedTextView independently.
   */
  @NonNull
  public final RoundRectView viewHolderChatReceivedBodyContainer;

  @NonNull
  public final RelativeLayout viewHolderChatReceivedContainer;

  @NonNull
  public final AppCompatImageView viewHolderChatReceivedIcon;

  @NonNull
  public final CircleView viewHolderChatReceivedIconContainer;

  @NonNull
  public final ChatMediaView viewHolderChatReceivedMedia;

  @NonNull
  public final RoundRectView viewHolderChatReceivedMediaContainer;

  @NonNull
  public final CircleView viewHolderChatReceivedMention;

  @NonNull
  public final AppCompatTextView viewHolderChatReceivedName;

  @NonNull
  public final ChatOptionsView viewHolderChatReceivedOptions;

  @NonNull
  public final RelativeLayout viewHolderChatReceivedPresence;

  @NonNull
  public final AppCompatTextView viewHolderChatReceivedTime;

  @NonNull
  public final FrameLayout viewHolderChatReceivedUser;

  /**
   * Private, so the only way to build a binding is through bind, which has already checked that
   * none of the thirteen arguments is null.
   */
  private ViewHolderChatReceivedBinding(@NonNull FrameLayout rootView,
      @NonNull LinkedTextView viewHolderChatReceivedBody,
      @NonNull RoundRectView viewHolderChatReceivedBodyContainer,
      @NonNull RelativeLayout viewHolderChatReceivedContainer,
      @NonNull AppCompatImageView viewHolderChatReceivedIcon,
      @NonNull CircleView viewHolderChatReceivedIconContainer,
      @NonNull ChatMediaView viewHolderChatReceivedMedia,
      @NonNull RoundRectView viewHolderChatReceivedMediaContainer,
      @NonNull CircleView viewHolderChatReceivedMention,
      @NonNull AppCompatTextView viewHolderChatReceivedName,
      @NonNull ChatOptionsView viewHolderChatReceivedOptions,
      @NonNull RelativeLayout viewHolderChatReceivedPresence,
      @NonNull AppCompatTextView viewHolderChatReceivedTime,
      @NonNull FrameLayout viewHolderChatReceivedUser) {
    this.rootView = rootView;
    this.viewHolderChatReceivedBody = viewHolderChatReceivedBody;
    this.viewHolderChatReceivedBodyContainer = viewHolderChatReceivedBodyContainer;
    this.viewHolderChatReceivedContainer = viewHolderChatReceivedContainer;
    this.viewHolderChatReceivedIcon = viewHolderChatReceivedIcon;
    this.viewHolderChatReceivedIconContainer = viewHolderChatReceivedIconContainer;
    this.viewHolderChatReceivedMedia = viewHolderChatReceivedMedia;
    this.viewHolderChatReceivedMediaContainer = viewHolderChatReceivedMediaContainer;
    this.viewHolderChatReceivedMention = viewHolderChatReceivedMention;
    this.viewHolderChatReceivedName = viewHolderChatReceivedName;
    this.viewHolderChatReceivedOptions = viewHolderChatReceivedOptions;
    this.viewHolderChatReceivedPresence = viewHolderChatReceivedPresence;
    this.viewHolderChatReceivedTime = viewHolderChatReceivedTime;
    this.viewHolderChatReceivedUser = viewHolderChatReceivedUser;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderChatReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is returned detached and without layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderChatReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent is, so inflate returns the layout's
    // own root rather than the parent, which bind needs in order to cast it.
    View root = inflater.inflate(R.layout.view_holder_chat_received, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderChatReceivedBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for failures: each of the thirteen checks breaks out on
    // null and id keeps the value of the failing lookup, so with the body present but the body
    // container absent the message names view_holder_chat_received_body_container.
    missingId: {
      id = R.id.view_holder_chat_received_body;
      LinkedTextView viewHolderChatReceivedBody = rootView.findViewById(id);
      if (viewHolderChatReceivedBody == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_received_body_container;
      RoundRectView viewHolderChatReceivedBodyContainer = rootView.findViewById(id);
      if (viewHolderChatReceivedBodyContainer == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_received_container;
      RelativeLayout viewHolderChatReceivedContainer = rootView.findViewById(id);
      if (viewHolderChatReceivedContainer == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_received_icon;
      AppCompatImageView viewHolderChatReceivedIcon = rootView.findViewById(id);
      if (viewHolderChatReceivedIcon == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_received_icon_container;
      CircleView viewHolderChatReceivedIconContainer = rootView.findViewById(id);
      if (viewHolderChatReceivedIconContainer == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_received_media;
      // findViewById's generic result is cast to the declared type on assignment, so an XML
      // element of a different class under this id throws a ClassCastException here rather than
      // being reported as missing.
      ChatMediaView viewHolderChatReceivedMedia = rootView.findViewById(id);
      if (viewHolderChatReceivedMedia == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_received_media_container;
      RoundRectView viewHolderChatReceivedMediaContainer = rootView.findViewById(id);
      if (viewHolderChatReceivedMediaContainer == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_received_mention;
      CircleView viewHolderChatReceivedMention = rootView.findViewById(id);
      if (viewHolderChatReceivedMention == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_received_name;
      AppCompatTextView viewHolderChatReceivedName = rootView.findViewById(id);
      if (viewHolderChatReceivedName == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_received_options;
      ChatOptionsView viewHolderChatReceivedOptions = rootView.findViewById(id);
      if (viewHolderChatReceivedOptions == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_received_presence;
      RelativeLayout viewHolderChatReceivedPresence = rootView.findViewById(id);
      if (viewHolderChatReceivedPresence == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_received_time;
      AppCompatTextView viewHolderChatReceivedTime = rootView.findViewById(id);
      if (viewHolderChatReceivedTime == null) {
        break missingId;
      }

      id = R.id.view_holder_chat_received_user;
      FrameLayout viewHolderChatReceivedUser = rootView.findViewById(id);
      if (viewHolderChatReceivedUser == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a FrameLayout; the arguments follow the
      // alphabetical order of the field names, matching the constructor.
      return new ViewHolderChatReceivedBinding((FrameLayout) rootView, viewHolderChatReceivedBody,
          viewHolderChatReceivedBodyContainer, viewHolderChatReceivedContainer,
          viewHolderChatReceivedIcon, viewHolderChatReceivedIconContainer,
          viewHolderChatReceivedMedia, viewHolderChatReceivedMediaContainer,
          viewHolderChatReceivedMention, viewHolderChatReceivedName, viewHolderChatReceivedOptions,
          viewHolderChatReceivedPresence, viewHolderChatReceivedTime, viewHolderChatReceivedUser);
    }
    // Reached only through a break, so id is always the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing with the resource name instead of returning a partial binding means callers never
    // receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
