/*
 * Binds a form layout whose root is a NestedScrollView, exposing three MaterialButtons, a
 * MaterialButtonToggleGroup, two AutoCompleteTextViews, two TextInputEditTexts and a ProgressBar
 * as public final fields. inflate builds the tree from R.layout.dialog_anotar_movimiento and calls
 * bind. bind resolves the nine views in a fixed order and constructs the binding only when every
 * one of them is present. The fields are assigned once in the constructor and never change
 * afterwards.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

public final class DialogAnotarMovimientoBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as NestedScrollView so callers can use scroll methods
   * without a cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnEntrada;

  @NonNull
  public final MaterialButton btnGuardarMovimiento;

  @NonNull
  public final MaterialButton btnSalida;

  @NonNull
  public final AutoCompleteTextView editCaja;

  @NonNull
  public final AutoCompleteTextView editCategoria;

  @NonNull
  public final TextInputEditText editConcepto;

  @NonNull
  public final TextInputEditText editMonto;

  /**
   * Found by its own id, like the buttons; the binding does not check that btnEntrada or btnSalida
   * sit inside this group.
   */
  @NonNull
  public final MaterialButtonToggleGroup grupoTipo;

  @NonNull
  public final ProgressBar progressMovimiento;

  private DialogAnotarMovimientoBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnEntrada, @NonNull MaterialButton btnGuardarMovimiento,
      @NonNull MaterialButton btnSalida, @NonNull AutoCompleteTextView editCaja,
      @NonNull AutoCompleteTextView editCategoria, @NonNull TextInputEditText editConcepto,
      @NonNull TextInputEditText editMonto, @NonNull MaterialButtonToggleGroup grupoTipo,
      @NonNull ProgressBar progressMovimiento) {
    this.rootView = rootView;
    this.btnEntrada = btnEntrada;
    this.btnGuardarMovimiento = btnGuardarMovimiento;
    this.btnSalida = btnSalida;
    this.editCaja = editCaja;
    this.editCategoria = editCategoria;
    this.editConcepto = editConcepto;
    this.editMonto = editMonto;
    this.grupoTipo = grupoTipo;
    this.progressMovimiento = progressMovimiento;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnotarMovimientoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater cannot derive layout params for the root from a container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnotarMovimientoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when the caller asks to attach, so the layout root itself
    // comes back and is then added by addView. A true flag with a null parent fails there with
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_anotar_movimiento, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnotarMovimientoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it, skipping
    // the constructor call.
    missingId: {
      // The order of these assignments decides which id is reported: the last value written to id
      // before a break belongs to the missing view.
      id = R.id.btnEntrada;
      MaterialButton btnEntrada = ViewBindings.findChildViewById(rootView, id);
      if (btnEntrada == null) {
        break missingId;
      }

      id = R.id.btnGuardarMovimiento;
      MaterialButton btnGuardarMovimiento = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarMovimiento == null) {
        break missingId;
      }

      id = R.id.btnSalida;
      MaterialButton btnSalida = ViewBindings.findChildViewById(rootView, id);
      if (btnSalida == null) {
        break missingId;
      }

      id = R.id.editCaja;
      AutoCompleteTextView editCaja = ViewBindings.findChildViewById(rootView, id);
      if (editCaja == null) {
        break missingId;
      }

      id = R.id.editCategoria;
      AutoCompleteTextView editCategoria = ViewBindings.findChildViewById(rootView, id);
      if (editCategoria == null) {
        break missingId;
      }

      id = R.id.editConcepto;
      TextInputEditText editConcepto = ViewBindings.findChildViewById(rootView, id);
      if (editConcepto == null) {
        break missingId;
      }

      id = R.id.editMonto;
      TextInputEditText editMonto = ViewBindings.findChildViewById(rootView, id);
      if (editMonto == null) {
        break missingId;
      }

      id = R.id.grupoTipo;
      MaterialButtonToggleGroup grupoTipo = ViewBindings.findChildViewById(rootView, id);
      if (grupoTipo == null) {
        break missingId;
      }

      id = R.id.progressMovimiento;
      ProgressBar progressMovimiento = ViewBindings.findChildViewById(rootView, id);
      if (progressMovimiento == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; casting the root throws ClassCastException if
      // the layout's root is not a NestedScrollView.
      return new DialogAnotarMovimientoBinding((NestedScrollView) rootView, btnEntrada,
          btnGuardarMovimiento, btnSalida, editCaja, editCategoria, editConcepto, editMonto,
          grupoTipo, progressMovimiento);
    }
    // Gives the full name, such as "com.selrovan.entrega:id/btnEntrada" when the first lookup
    // fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named. If both editCaja and editMonto were absent, the break
    // after editCaja fires first and editMonto is never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
