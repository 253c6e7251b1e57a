/*
 * Holds direct references to the call button and four text views of one inflated
 * item_paquete_pendiente layout, so a row can be filled without repeated lookups. Both inflate
 * overloads end in bind, which finds each required child once and passes them to the private
 * constructor. bind also works on a view inflated elsewhere. Every field is final, so a binding
 * stays tied to the one tree that getRoot returns.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovan.entrega.R;

/**
 * Enlaces de vista para {@code item_paquete_pendiente.xml}.
 */
public final class ItemPaquetePendienteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnLlamar;

  @NonNull
  public final TextView textDestinatarioPaquete;

  @NonNull
  public final TextView textDireccionPaquete;

  @NonNull
  public final TextView textFolioPaquete;

  @NonNull
  public final TextView textLugarPaquete;

  private ItemPaquetePendienteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnLlamar, @NonNull TextView textDestinatarioPaquete,
      @NonNull TextView textDireccionPaquete, @NonNull TextView textFolioPaquete,
      @NonNull TextView textLugarPaquete) {
    this.rootView = rootView;
    this.btnLlamar = btnLlamar;
    this.textDestinatarioPaquete = textDestinatarioPaquete;
    this.textDireccionPaquete = textDireccionPaquete;
    this.textFolioPaquete = textFolioPaquete;
    this.textLugarPaquete = textLugarPaquete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaquetePendienteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaquetePendienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attachToParent is true. The parent here only supplies
    // layout params, and the addView below does the attaching, so a true flag with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.item_paquete_pendiente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaquetePendienteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first view not found.
    // A layout lacking textDireccionPaquete stops at the third lookup, and the exception names
    // that id.
    missingId: {
      id = R.id.btnLlamar;
      ImageButton btnLlamar = ViewBindings.findChildViewById(rootView, id);
      if (btnLlamar == null) {
        break missingId;
      }

      id = R.id.textDestinatarioPaquete;
      TextView textDestinatarioPaquete = ViewBindings.findChildViewById(rootView, id);
      if (textDestinatarioPaquete == null) {
        break missingId;
      }

      id = R.id.textDireccionPaquete;
      TextView textDireccionPaquete = ViewBindings.findChildViewById(rootView, id);
      if (textDireccionPaquete == null) {
        break missingId;
      }

      id = R.id.textFolioPaquete;
      TextView textFolioPaquete = ViewBindings.findChildViewById(rootView, id);
      if (textFolioPaquete == null) {
        break missingId;
      }

      id = R.id.textLugarPaquete;
      TextView textLugarPaquete = ViewBindings.findChildViewById(rootView, id);
      if (textLugarPaquete == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ItemPaquetePendienteBinding((LinearLayout) rootView, btnLlamar,
          textDestinatarioPaquete, textDireccionPaquete, textFolioPaquete, textLugarPaquete);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
