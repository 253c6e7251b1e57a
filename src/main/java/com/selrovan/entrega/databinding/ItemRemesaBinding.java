/*
 * Gives typed references to the btnEntregar button, chipEstadoRemesa and three more text views in
 * one item_remesa row. Inflating through either overload leads to bind, which fetches the five
 * children in declaration order and builds the binding only when none is null. The public fields
 * are final and set once in the private constructor, so each refers to the same view for the
 * binding's whole life.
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

import com.google.android.material.button.MaterialButton;
import com.selrovan.entrega.R;

/**
 * Enlaces de vista para {@code item_remesa.xml}.
 */
public final class ItemRemesaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnEntregar;

  /**
   * Declared as a TextView, so bind requires the view with id chipEstadoRemesa to be a TextView or
   * a subclass of it. Any other type fails the assignment with ClassCastException.
   */
  @NonNull
  public final TextView chipEstadoRemesa;

  @NonNull
  public final TextView textCliente;

  @NonNull
  public final TextView textDetalleRemesa;

  @NonNull
  public final TextView textMontos;

  private ItemRemesaBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnEntregar,
      @NonNull TextView chipEstadoRemesa, @NonNull TextView textCliente,
      @NonNull TextView textDetalleRemesa, @NonNull TextView textMontos) {
    this.rootView = rootView;
    this.btnEntregar = btnEntregar;
    this.chipEstadoRemesa = chipEstadoRemesa;
    this.textCliente = textCliente;
    this.textDetalleRemesa = textDetalleRemesa;
    this.textMontos = textMontos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRemesaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRemesaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of the flag, so the inflater returns the row itself
    // and bind receives the row rather than the parent.
    View root = inflater.inflate(R.layout.item_remesa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRemesaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Five lookups run here. The first null stops the block, and the value of id at that moment
    // decides the exception text; a missing textCliente, for example, yields a message ending in
    // its resource name.
    missingId: {
      id = R.id.btnEntregar;
      MaterialButton btnEntregar = ViewBindings.findChildViewById(rootView, id);
      if (btnEntregar == null) {
        break missingId;
      }

      id = R.id.chipEstadoRemesa;
      TextView chipEstadoRemesa = ViewBindings.findChildViewById(rootView, id);
      if (chipEstadoRemesa == null) {
        break missingId;
      }

      id = R.id.textCliente;
      TextView textCliente = ViewBindings.findChildViewById(rootView, id);
      if (textCliente == null) {
        break missingId;
      }

      id = R.id.textDetalleRemesa;
      TextView textDetalleRemesa = ViewBindings.findChildViewById(rootView, id);
      if (textDetalleRemesa == null) {
        break missingId;
      }

      id = R.id.textMontos;
      TextView textMontos = ViewBindings.findChildViewById(rootView, id);
      if (textMontos == null) {
        break missingId;
      }

      // All five children were found. Casting the root assumes item_remesa's top element is a
      // LinearLayout.
      return new ItemRemesaBinding((LinearLayout) rootView, btnEntregar, chipEstadoRemesa,
          textCliente, textDetalleRemesa, textMontos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
