/*
 * Binds the item_caja_movimiento layout, a LinearLayout root holding an icon and three text views,
 * to final typed fields. A caller gets an instance either from inflate, which builds the view
 * tree, or from bind on a tree it already has; the fields never change after construction.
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

public final class ItemCajaMovimientoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconoMovimiento;

  @NonNull
  public final TextView textConcepto;

  @NonNull
  public final TextView textDetalleMovimiento;

  @NonNull
  public final TextView textMontoMovimiento;

  private ItemCajaMovimientoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconoMovimiento, @NonNull TextView textConcepto,
      @NonNull TextView textDetalleMovimiento, @NonNull TextView textMontoMovimiento) {
    this.rootView = rootView;
    this.iconoMovimiento = iconoMovimiento;
    this.textConcepto = textConcepto;
    this.textDetalleMovimiento = textDetalleMovimiento;
    this.textMontoMovimiento = textMontoMovimiento;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCajaMovimientoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCajaMovimientoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens in the next step, and only
    // when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_caja_movimiento, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCajaMovimientoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Children are checked in a fixed order and the first one not found ends the search, so only
    // one missing id is reported even if several are absent.
    missingId: {
      id = R.id.iconoMovimiento;
      ImageView iconoMovimiento = ViewBindings.findChildViewById(rootView, id);
      if (iconoMovimiento == null) {
        break missingId;
      }

      id = R.id.textConcepto;
      TextView textConcepto = ViewBindings.findChildViewById(rootView, id);
      if (textConcepto == null) {
        break missingId;
      }

      id = R.id.textDetalleMovimiento;
      TextView textDetalleMovimiento = ViewBindings.findChildViewById(rootView, id);
      if (textDetalleMovimiento == null) {
        break missingId;
      }

      id = R.id.textMontoMovimiento;
      TextView textMontoMovimiento = ViewBindings.findChildViewById(rootView, id);
      if (textMontoMovimiento == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view; the root cast fails with
      // ClassCastException if the bound view is not a LinearLayout.
      return new ItemCajaMovimientoBinding((LinearLayout) rootView, iconoMovimiento, textConcepto,
          textDetalleMovimiento, textMontoMovimiento);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
