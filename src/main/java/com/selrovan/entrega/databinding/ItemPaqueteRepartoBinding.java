/*
 * Gives typed access to the btnAbrirEntrega button and the four text views inside one
 * item_paquete_reparto card. Callers either inflate through one of the two inflate overloads or
 * pass an existing view to bind. Both paths run the same lookups and fail with a
 * NullPointerException if any child is absent. The card itself is kept privately and exposed
 * through getRoot as a MaterialCardView.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.selrovan.entrega.R;

/**
 * Enlaces de vista para {@code item_paquete_reparto.xml}.
 */
public final class ItemPaqueteRepartoBinding implements ViewBinding {
  /**
   * Private, with a MaterialCardView type, so getRoot can return the card without a cast by the
   * caller.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnAbrirEntrega;

  @NonNull
  public final TextView textDestino;

  @NonNull
  public final TextView textGanancia;

  @NonNull
  public final TextView textPaqueteEstado;

  @NonNull
  public final TextView textUbicacion;

  private ItemPaqueteRepartoBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnAbrirEntrega, @NonNull TextView textDestino,
      @NonNull TextView textGanancia, @NonNull TextView textPaqueteEstado,
      @NonNull TextView textUbicacion) {
    this.rootView = rootView;
    this.btnAbrirEntrega = btnAbrirEntrega;
    this.textDestino = textDestino;
    this.textGanancia = textGanancia;
    this.textPaqueteEstado = textPaqueteEstado;
    this.textUbicacion = textUbicacion;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaqueteRepartoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the root element's layout attributes, so pass the
    // parent when the card goes into a list.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaqueteRepartoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_paquete_reparto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaqueteRepartoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block ends with a return, so control leaves it without returning only through a
    // break, with id holding the view that was missing. For example, a null textGanancia exits at
    // the third check.
    missingId: {
      id = R.id.btnAbrirEntrega;
      MaterialButton btnAbrirEntrega = ViewBindings.findChildViewById(rootView, id);
      if (btnAbrirEntrega == null) {
        break missingId;
      }

      id = R.id.textDestino;
      TextView textDestino = ViewBindings.findChildViewById(rootView, id);
      if (textDestino == null) {
        break missingId;
      }

      id = R.id.textGanancia;
      TextView textGanancia = ViewBindings.findChildViewById(rootView, id);
      if (textGanancia == null) {
        break missingId;
      }

      id = R.id.textPaqueteEstado;
      TextView textPaqueteEstado = ViewBindings.findChildViewById(rootView, id);
      if (textPaqueteEstado == null) {
        break missingId;
      }

      id = R.id.textUbicacion;
      TextView textUbicacion = ViewBindings.findChildViewById(rootView, id);
      if (textUbicacion == null) {
        break missingId;
      }

      // Casts the root to MaterialCardView. A layout whose root is another view type throws
      // ClassCastException here, even though every child was found.
      return new ItemPaqueteRepartoBinding((MaterialCardView) rootView, btnAbrirEntrega, textDestino,
          textGanancia, textPaqueteEstado, textUbicacion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
