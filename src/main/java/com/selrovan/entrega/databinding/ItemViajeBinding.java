/*
 * Holds references to the ProgressBar barraEntregas and five text views in one item_viaje row
 * under a LinearLayout root. Both inflate overloads produce the view tree and call bind, which
 * looks up the six children in declaration order. bind returns a binding only when all six are
 * present. Fields are final, so one binding belongs to one inflated row.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovan.entrega.R;

/**
 * Enlaces de vista para {@code item_viaje.xml}.
 */
public final class ItemViajeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a ProgressBar, so the view under this id must be a ProgressBar or a subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final ProgressBar barraEntregas;

  @NonNull
  public final TextView chipEstado;

  @NonNull
  public final TextView textEntregas;

  @NonNull
  public final TextView textFechas;

  @NonNull
  public final TextView textKg;

  @NonNull
  public final TextView textNombre;

  private ItemViajeBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar barraEntregas,
      @NonNull TextView chipEstado, @NonNull TextView textEntregas, @NonNull TextView textFechas,
      @NonNull TextView textKg, @NonNull TextView textNombre) {
    this.rootView = rootView;
    this.barraEntregas = barraEntregas;
    this.chipEstado = chipEstado;
    this.textEntregas = textEntregas;
    this.textFechas = textFechas;
    this.textKg = textKg;
    this.textNombre = textNombre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViajeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the row comes back unattached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViajeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row, not the parent. The flag is
    // honored by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_viaje, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViajeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Six lookups run here. A missing textKg is reached only after the first four succeed, and its
    // id is what the exception reports.
    missingId: {
      id = R.id.barraEntregas;
      ProgressBar barraEntregas = ViewBindings.findChildViewById(rootView, id);
      if (barraEntregas == null) {
        break missingId;
      }

      id = R.id.chipEstado;
      TextView chipEstado = ViewBindings.findChildViewById(rootView, id);
      if (chipEstado == null) {
        break missingId;
      }

      id = R.id.textEntregas;
      TextView textEntregas = ViewBindings.findChildViewById(rootView, id);
      if (textEntregas == null) {
        break missingId;
      }

      id = R.id.textFechas;
      TextView textFechas = ViewBindings.findChildViewById(rootView, id);
      if (textFechas == null) {
        break missingId;
      }

      id = R.id.textKg;
      TextView textKg = ViewBindings.findChildViewById(rootView, id);
      if (textKg == null) {
        break missingId;
      }

      id = R.id.textNombre;
      TextView textNombre = ViewBindings.findChildViewById(rootView, id);
      if (textNombre == null) {
        break missingId;
      }

      // Casts the root to LinearLayout once every child is known to exist.
      return new ItemViajeBinding((LinearLayout) rootView, barraEntregas, chipEstado, textEntregas,
          textFechas, textKg, textNombre);
    }
    // Only reached through a break, with id still set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
