/*
 * Exposes the label and value text views of the item_dato_viaje layout, under its LinearLayout
 * root, as typed fields filled in by bind, which both inflate methods call and which callers can
 * also use on a tree they inflated themselves.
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

public final class ItemDatoViajeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textEtiqueta;

  @NonNull
  public final TextView textValor;

  private ItemDatoViajeBinding(@NonNull LinearLayout rootView, @NonNull TextView textEtiqueta,
      @NonNull TextView textValor) {
    this.rootView = rootView;
    this.textEtiqueta = textEtiqueta;
    this.textValor = textValor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDatoViajeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDatoViajeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled below rather than by the inflater; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_dato_viaje, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDatoViajeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Two lookups: a missing textEtiqueta is reported before textValor is checked, so a layout
    // lacking both reports only textEtiqueta.
    missingId: {
      id = R.id.textEtiqueta;
      TextView textEtiqueta = ViewBindings.findChildViewById(rootView, id);
      if (textEtiqueta == null) {
        break missingId;
      }

      id = R.id.textValor;
      TextView textValor = ViewBindings.findChildViewById(rootView, id);
      if (textValor == null) {
        break missingId;
      }

      // Both children were found; the cast still requires the bound root to be a LinearLayout.
      return new ItemDatoViajeBinding((LinearLayout) rootView, textEtiqueta, textValor);
    }
    // id holds whichever child ended the search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
