/*
 * Resolves the children of the item_caja_saldo layout, a LinearLayout root with a FrameLayout
 * badge, an image and three text views, into public final fields. inflate creates the tree and
 * passes it to bind; bind can also wrap a tree inflated elsewhere, and fails fast if any of the
 * five children is absent.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovan.entrega.R;

public final class ItemCajaSaldoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FrameLayout, so the matching view in the layout must be a FrameLayout or a subclass
   * of it for the assignment in bind to work.
   */
  @NonNull
  public final FrameLayout badgeCaja;

  @NonNull
  public final ImageView iconoCaja;

  @NonNull
  public final TextView textNombreCaja;

  @NonNull
  public final TextView textSaldo;

  @NonNull
  public final TextView textUbicacionCaja;

  private ItemCajaSaldoBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout badgeCaja,
      @NonNull ImageView iconoCaja, @NonNull TextView textNombreCaja, @NonNull TextView textSaldo,
      @NonNull TextView textUbicacionCaja) {
    this.rootView = rootView;
    this.badgeCaja = badgeCaja;
    this.iconoCaja = iconoCaja;
    this.textNombreCaja = textNombreCaja;
    this.textSaldo = textSaldo;
    this.textUbicacionCaja = textUbicacionCaja;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCajaSaldoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container; the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCajaSaldoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_caja_saldo, parent, false);
    // When attachToParent is true the root is added as the parent's last child; a null parent then
    // fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCajaSaldoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order; with both textSaldo and textUbicacionCaja missing, the first
    // three succeed and the exception names only textSaldo.
    missingId: {
      id = R.id.badgeCaja;
      FrameLayout badgeCaja = ViewBindings.findChildViewById(rootView, id);
      if (badgeCaja == null) {
        break missingId;
      }

      id = R.id.iconoCaja;
      ImageView iconoCaja = ViewBindings.findChildViewById(rootView, id);
      if (iconoCaja == null) {
        break missingId;
      }

      id = R.id.textNombreCaja;
      TextView textNombreCaja = ViewBindings.findChildViewById(rootView, id);
      if (textNombreCaja == null) {
        break missingId;
      }

      id = R.id.textSaldo;
      TextView textSaldo = ViewBindings.findChildViewById(rootView, id);
      if (textSaldo == null) {
        break missingId;
      }

      id = R.id.textUbicacionCaja;
      TextView textUbicacionCaja = ViewBindings.findChildViewById(rootView, id);
      if (textUbicacionCaja == null) {
        break missingId;
      }

      return new ItemCajaSaldoBinding((LinearLayout) rootView, badgeCaja, iconoCaja,
          textNombreCaja, textSaldo, textUbicacionCaja);
    }
    // Reached only through a break, with id still holding the child that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
