/*
 * Binds the item_conversacion layout, a LinearLayout root with an avatar image and four text
 * views, to public final fields. inflate builds the tree and hands it to bind, which must find all
 * five children before an instance exists, so a constructed binding never holds a null field.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovan.entrega.R;

public final class ItemConversacionBinding implements ViewBinding {
  /**
   * Held privately; getRoot is the only way to reach it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final TextView textCuando;

  @NonNull
  public final TextView textSinLeer;

  @NonNull
  public final TextView textTitulo;

  @NonNull
  public final TextView textUltimo;

  private ItemConversacionBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgAvatar,
      @NonNull TextView textCuando, @NonNull TextView textSinLeer, @NonNull TextView textTitulo,
      @NonNull TextView textUltimo) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.textCuando = textCuando;
    this.textSinLeer = textSinLeer;
    this.textTitulo = textTitulo;
    this.textUltimo = textUltimo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversacionBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is involved, so the returned root is detached and lacks parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversacionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given, the inflater can build layout params from it, while the attach flag stays
    // false so that attaching is done separately and only on request.
    View root = inflater.inflate(R.layout.item_conversacion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversacionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups follow field order; if imgAvatar is present but textCuando and textTitulo are
    // missing, the search stops at textCuando and only that id is reported.
    missingId: {
      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.textCuando;
      TextView textCuando = ViewBindings.findChildViewById(rootView, id);
      if (textCuando == null) {
        break missingId;
      }

      id = R.id.textSinLeer;
      TextView textSinLeer = ViewBindings.findChildViewById(rootView, id);
      if (textSinLeer == null) {
        break missingId;
      }

      id = R.id.textTitulo;
      TextView textTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textTitulo == null) {
        break missingId;
      }

      id = R.id.textUltimo;
      TextView textUltimo = ViewBindings.findChildViewById(rootView, id);
      if (textUltimo == null) {
        break missingId;
      }

      return new ItemConversacionBinding((LinearLayout) rootView, imgAvatar, textCuando,
          textSinLeer, textTitulo, textUltimo);
    }
    // Resolves the failing id to its resource name so the exception text points at the layout
    // child rather than at a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
