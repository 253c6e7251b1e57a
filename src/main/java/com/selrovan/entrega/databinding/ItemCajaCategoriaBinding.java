/*
 * Holds typed references to the children of the item_caja_categoria layout: a LinearLayout root
 * with a dot view and three text views. Both inflate methods end in bind, which resolves every
 * child once so callers read the public fields instead of searching the tree again.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovan.entrega.R;

public final class ItemCajaCategoriaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View puntoCategoria;

  @NonNull
  public final TextView textCategoria;

  @NonNull
  public final TextView textTotalCategoria;

  @NonNull
  public final TextView textVeces;

  private ItemCajaCategoriaBinding(@NonNull LinearLayout rootView, @NonNull View puntoCategoria,
      @NonNull TextView textCategoria, @NonNull TextView textTotalCategoria,
      @NonNull TextView textVeces) {
    this.rootView = rootView;
    this.puntoCategoria = puntoCategoria;
    this.textCategoria = textCategoria;
    this.textTotalCategoria = textTotalCategoria;
    this.textVeces = textVeces;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCajaCategoriaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCajaCategoriaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards lets the parent supply layout
    // params while the caller decides on attaching; attachToParent true needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.item_caja_categoria, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCajaCategoriaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the absent child; if only
    // textTotalCategoria is missing, the first two lookups pass and the message names that id.
    missingId: {
      id = R.id.puntoCategoria;
      View puntoCategoria = ViewBindings.findChildViewById(rootView, id);
      if (puntoCategoria == null) {
        break missingId;
      }

      id = R.id.textCategoria;
      TextView textCategoria = ViewBindings.findChildViewById(rootView, id);
      if (textCategoria == null) {
        break missingId;
      }

      id = R.id.textTotalCategoria;
      TextView textTotalCategoria = ViewBindings.findChildViewById(rootView, id);
      if (textTotalCategoria == null) {
        break missingId;
      }

      id = R.id.textVeces;
      TextView textVeces = ViewBindings.findChildViewById(rootView, id);
      if (textVeces == null) {
        break missingId;
      }

      return new ItemCajaCategoriaBinding((LinearLayout) rootView, puntoCategoria, textCategoria,
          textTotalCategoria, textVeces);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
