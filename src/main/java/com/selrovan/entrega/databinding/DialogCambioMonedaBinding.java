/*
 * Binds a form rooted at a NestedScrollView, exposing two AutoCompleteTextViews, three
 * TextInputEditTexts, a TextInputLayout, a TextView, a ProgressBar and a save button. inflate
 * reads R.layout.dialog_cambio_moneda and hands the root to bind. bind finds the nine children in
 * a fixed order and fails on the first one absent, so a returned binding always has every field
 * set.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selrovan.entrega.R;

public final class DialogCambioMonedaBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnGuardarCambio;

  /**
   * This is a TextInputLayout, not the edit field. bind finds it and editMontoEntra by separate
   * ids, and nothing here ties the two together.
   */
  @NonNull
  public final TextInputLayout campoMontoEntra;

  @NonNull
  public final AutoCompleteTextView editCajaDestino;

  @NonNull
  public final AutoCompleteTextView editCajaOrigen;

  @NonNull
  public final TextInputEditText editConceptoCambio;

  @NonNull
  public final TextInputEditText editMontoEntra;

  @NonNull
  public final TextInputEditText editMontoSale;

  @NonNull
  public final ProgressBar progressCambio;

  /**
   * A plain TextView; the binding only holds it, and any text shown in it comes from the caller.
   */
  @NonNull
  public final TextView textTasaResultante;

  private DialogCambioMonedaBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnGuardarCambio, @NonNull TextInputLayout campoMontoEntra,
      @NonNull AutoCompleteTextView editCajaDestino, @NonNull AutoCompleteTextView editCajaOrigen,
      @NonNull TextInputEditText editConceptoCambio, @NonNull TextInputEditText editMontoEntra,
      @NonNull TextInputEditText editMontoSale, @NonNull ProgressBar progressCambio,
      @NonNull TextView textTasaResultante) {
    this.rootView = rootView;
    this.btnGuardarCambio = btnGuardarCambio;
    this.campoMontoEntra = campoMontoEntra;
    this.editCajaDestino = editCajaDestino;
    this.editCajaOrigen = editCajaOrigen;
    this.editConceptoCambio = editConceptoCambio;
    this.editMontoEntra = editMontoEntra;
    this.editMontoSale = editMontoSale;
    this.progressCambio = progressCambio;
    this.textTasaResultante = textTasaResultante;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCambioMonedaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the attach branch below is never taken.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCambioMonedaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent.
    // Attaching, when asked, is the separate addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_cambio_moneda, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCambioMonedaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out of this block to the error path below, so the constructor runs
    // only when all nine views exist.
    missingId: {
      // Because id is overwritten before each search, its value at a break is the id of the view
      // that was missing.
      id = R.id.btnGuardarCambio;
      MaterialButton btnGuardarCambio = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarCambio == null) {
        break missingId;
      }

      id = R.id.campoMontoEntra;
      TextInputLayout campoMontoEntra = ViewBindings.findChildViewById(rootView, id);
      if (campoMontoEntra == null) {
        break missingId;
      }

      id = R.id.editCajaDestino;
      AutoCompleteTextView editCajaDestino = ViewBindings.findChildViewById(rootView, id);
      if (editCajaDestino == null) {
        break missingId;
      }

      id = R.id.editCajaOrigen;
      AutoCompleteTextView editCajaOrigen = ViewBindings.findChildViewById(rootView, id);
      if (editCajaOrigen == null) {
        break missingId;
      }

      id = R.id.editConceptoCambio;
      TextInputEditText editConceptoCambio = ViewBindings.findChildViewById(rootView, id);
      if (editConceptoCambio == null) {
        break missingId;
      }

      id = R.id.editMontoEntra;
      TextInputEditText editMontoEntra = ViewBindings.findChildViewById(rootView, id);
      if (editMontoEntra == null) {
        break missingId;
      }

      id = R.id.editMontoSale;
      TextInputEditText editMontoSale = ViewBindings.findChildViewById(rootView, id);
      if (editMontoSale == null) {
        break missingId;
      }

      id = R.id.progressCambio;
      ProgressBar progressCambio = ViewBindings.findChildViewById(rootView, id);
      if (progressCambio == null) {
        break missingId;
      }

      id = R.id.textTasaResultante;
      TextView textTasaResultante = ViewBindings.findChildViewById(rootView, id);
      if (textTasaResultante == null) {
        break missingId;
      }

      // The unchecked cast to NestedScrollView throws ClassCastException if the inflated root has
      // another type.
      return new DialogCambioMonedaBinding((NestedScrollView) rootView, btnGuardarCambio,
          campoMontoEntra, editCajaDestino, editCajaOrigen, editConceptoCambio, editMontoEntra,
          editMontoSale, progressCambio, textTasaResultante);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException carrying the name. With editMontoSale and progressCambio
    // both absent, only editMontoSale is named, because it is searched first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
