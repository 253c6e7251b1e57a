/*
 * Binds the dialog_precio_dia layout, exposing nine views: three action buttons, two text inputs,
 * a progress bar and three text labels. Inflating and binding are split, so the same lookup can
 * run on a freshly inflated tree or on one the caller already has. bind checks the views in a
 * fixed order and constructs the object only once all nine have been found, so every public field
 * is non-null for the binding's lifetime.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

public final class DialogPrecioDiaBinding implements ViewBinding {
  /**
   * Root LinearLayout returned by getRoot. It is the view to place in a container, and the public
   * fields are views found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnEnviarBoletin;

  @NonNull
  public final MaterialButton btnGuardarPrecio;

  @NonNull
  public final MaterialButton btnProbarBoletin;

  @NonNull
  public final TextInputEditText editNota;

  @NonNull
  public final TextInputEditText editPrecio;

  @NonNull
  public final ProgressBar progressPrecio;

  @NonNull
  public final TextView textEstadoBoletin;

  @NonNull
  public final TextView textMargen;

  @NonNull
  public final TextView textMercado;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogPrecioDiaBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnEnviarBoletin, @NonNull MaterialButton btnGuardarPrecio,
      @NonNull MaterialButton btnProbarBoletin, @NonNull TextInputEditText editNota,
      @NonNull TextInputEditText editPrecio, @NonNull ProgressBar progressPrecio,
      @NonNull TextView textEstadoBoletin, @NonNull TextView textMargen,
      @NonNull TextView textMercado) {
    this.rootView = rootView;
    this.btnEnviarBoletin = btnEnviarBoletin;
    this.btnGuardarPrecio = btnGuardarPrecio;
    this.btnProbarBoletin = btnProbarBoletin;
    this.editNota = editNota;
    this.editPrecio = editPrecio;
    this.progressPrecio = progressPrecio;
    this.textEstadoBoletin = textEstadoBoletin;
    this.textMargen = textMargen;
    this.textMercado = textMercado;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrecioDiaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with no parent and no attaching, so the root's layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrecioDiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and makes it return the layout root, which
    // bind needs. Attaching, when requested, happens explicitly through parent.addView.
    View root = inflater.inflate(R.layout.dialog_precio_dia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrecioDiaBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as an early exit: any failed lookup jumps past the constructor call to
    // the error path, with id still holding the ID being searched. The order below follows the
    // fields, so with progressPrecio missing the exception names progressPrecio even if textMargen
    // is also missing.
    missingId: {
      id = R.id.btnEnviarBoletin;
      MaterialButton btnEnviarBoletin = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviarBoletin == null) {
        break missingId;
      }

      id = R.id.btnGuardarPrecio;
      MaterialButton btnGuardarPrecio = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarPrecio == null) {
        break missingId;
      }

      id = R.id.btnProbarBoletin;
      MaterialButton btnProbarBoletin = ViewBindings.findChildViewById(rootView, id);
      if (btnProbarBoletin == null) {
        break missingId;
      }

      id = R.id.editNota;
      TextInputEditText editNota = ViewBindings.findChildViewById(rootView, id);
      if (editNota == null) {
        break missingId;
      }

      id = R.id.editPrecio;
      TextInputEditText editPrecio = ViewBindings.findChildViewById(rootView, id);
      if (editPrecio == null) {
        break missingId;
      }

      id = R.id.progressPrecio;
      ProgressBar progressPrecio = ViewBindings.findChildViewById(rootView, id);
      if (progressPrecio == null) {
        break missingId;
      }

      id = R.id.textEstadoBoletin;
      TextView textEstadoBoletin = ViewBindings.findChildViewById(rootView, id);
      if (textEstadoBoletin == null) {
        break missingId;
      }

      id = R.id.textMargen;
      TextView textMargen = ViewBindings.findChildViewById(rootView, id);
      if (textMargen == null) {
        break missingId;
      }

      id = R.id.textMercado;
      TextView textMercado = ViewBindings.findChildViewById(rootView, id);
      if (textMercado == null) {
        break missingId;
      }

      return new DialogPrecioDiaBinding((LinearLayout) rootView, btnEnviarBoletin,
          btnGuardarPrecio, btnProbarBoletin, editNota, editPrecio, progressPrecio,
          textEstadoBoletin, textMargen, textMercado);
    }
    // Converts the numeric ID to its resource name so the message identifies the view, then fails
    // with NullPointerException rather than returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
