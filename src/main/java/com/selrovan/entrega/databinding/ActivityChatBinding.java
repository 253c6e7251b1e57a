/*
 * Gives typed access to the root LinearLayout of activity_chat and its two children, a FrameLayout
 * and a Toolbar. inflate builds the tree and passes its root to bind. bind looks up both ids and
 * builds the holder only if both are found; otherwise it throws a NullPointerException carrying
 * the missing id's resource name.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovan.entrega.R;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final FrameLayout contenedorChat;

  @NonNull public final Toolbar toolbarChat;

  private ActivityChatBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contenedorChat, @NonNull Toolbar toolbarChat) {
    this.rootView = rootView;
    this.contenedorChat = contenedorChat;
    this.toolbarChat = toolbarChat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false means the layout root, not parent, reaches bind. parent must be
    // non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contenedorChat is checked before toolbarChat, so if both are missing the message names
      // contenedorChat.
      id = R.id.contenedorChat;
      FrameLayout contenedorChat = ViewBindings.findChildViewById(rootView, id);
      if (contenedorChat == null) {
        break missingId;
      }

      id = R.id.toolbarChat;
      Toolbar toolbarChat = ViewBindings.findChildViewById(rootView, id);
      if (toolbarChat == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after both lookups succeed. A root of another class
      // therefore fails here with ClassCastException.
      return new ActivityChatBinding((LinearLayout) rootView, contenedorChat, toolbarChat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
