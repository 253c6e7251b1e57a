/*
 * Holds the three text views of one item_pendiente_viaje row under a LinearLayout root. Whichever
 * inflate overload is used, the tree passes through bind, which must find all three children
 * before the private constructor runs. getRoot then returns that same LinearLayout.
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

/**
 * Enlaces de vista para {@code item_pendiente_viaje.xml}.
 */
public final class ItemPendienteViajeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textDestinatario;

  @NonNull
  public final TextView textFolio;

  @NonNull
  public final TextView textLugar;

  private ItemPendienteViajeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textDestinatario, @NonNull TextView textFolio,
      @NonNull TextView textLugar) {
    this.rootView = rootView;
    this.textDestinatario = textDestinatario;
    this.textFolio = textFolio;
    this.textLugar = textLugar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPendienteViajeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the row is inflated detached, and its root layout
    // attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPendienteViajeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pendiente_viaje, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPendienteViajeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Three checks in a row. A missing textFolio, for instance, breaks out with id equal to
    // R.id.textFolio, and the exception below names it.
    missingId: {
      id = R.id.textDestinatario;
      TextView textDestinatario = ViewBindings.findChildViewById(rootView, id);
      if (textDestinatario == null) {
        break missingId;
      }

      id = R.id.textFolio;
      TextView textFolio = ViewBindings.findChildViewById(rootView, id);
      if (textFolio == null) {
        break missingId;
      }

      id = R.id.textLugar;
      TextView textLugar = ViewBindings.findChildViewById(rootView, id);
      if (textLugar == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemPendienteViajeBinding((LinearLayout) rootView, textDestinatario, textFolio,
          textLugar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resource name appended, so the message shows which
    // id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
