/*
 * Gives typed access to the view_contador layout, a LinearLayout root holding plus and minus
 * buttons, an icon, and three texts for quantity, label and price. Both inflate overloads create
 * the tree and pass it to bind. bind looks up all six children in a fixed order and builds the
 * binding only when every one is present. Otherwise it throws, naming the first absent id.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovan.entrega.R;

public final class ViewContadorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnMas;

  @NonNull
  public final ImageButton btnMenos;

  @NonNull
  public final ImageView iconoContador;

  @NonNull
  public final TextView textCantidad;

  @NonNull
  public final TextView textEtiquetaContador;

  @NonNull
  public final TextView textPrecioContador;

  /**
   * The constructor is private, so instances come only from bind, after every child has been
   * checked as non-null.
   */
  private ViewContadorBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnMas,
      @NonNull ImageButton btnMenos, @NonNull ImageView iconoContador,
      @NonNull TextView textCantidad, @NonNull TextView textEtiquetaContador,
      @NonNull TextView textPrecioContador) {
    this.rootView = rootView;
    this.btnMas = btnMas;
    this.btnMenos = btnMenos;
    this.iconoContador = iconoContador;
    this.textCantidad = textCantidad;
    this.textEtiquetaContador = textEtiquetaContador;
    this.textPrecioContador = textPrecioContador;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContadorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContadorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching is a separate addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_contador, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContadorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The six lookups run in declaration order, each storing its id in id before the null check. A
    // break therefore leaves id at the first missing child. If both buttons and the icon are found
    // but textCantidad is absent, the block exits with id = R.id.textCantidad, and the later
    // children are never looked up.
    missingId: {
      id = R.id.btnMas;
      ImageButton btnMas = ViewBindings.findChildViewById(rootView, id);
      if (btnMas == null) {
        break missingId;
      }

      id = R.id.btnMenos;
      ImageButton btnMenos = ViewBindings.findChildViewById(rootView, id);
      if (btnMenos == null) {
        break missingId;
      }

      id = R.id.iconoContador;
      ImageView iconoContador = ViewBindings.findChildViewById(rootView, id);
      if (iconoContador == null) {
        break missingId;
      }

      id = R.id.textCantidad;
      TextView textCantidad = ViewBindings.findChildViewById(rootView, id);
      if (textCantidad == null) {
        break missingId;
      }

      id = R.id.textEtiquetaContador;
      TextView textEtiquetaContador = ViewBindings.findChildViewById(rootView, id);
      if (textEtiquetaContador == null) {
        break missingId;
      }

      id = R.id.textPrecioContador;
      TextView textPrecioContador = ViewBindings.findChildViewById(rootView, id);
      if (textPrecioContador == null) {
        break missingId;
      }

      // This is reached only after all six lookups succeed. The cast needs the layout's root to be
      // a LinearLayout.
      return new ViewContadorBinding((LinearLayout) rootView, btnMas, btnMenos, iconoContador,
          textCantidad, textEtiquetaContador, textPrecioContador);
    }
    // The numeric id from the failed lookup becomes its resource name, so the exception text
    // points at the exact child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
