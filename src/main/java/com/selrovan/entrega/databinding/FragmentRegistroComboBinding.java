/*
 * Gives typed access to the views of the combo registration layout, whose root is a
 * NestedScrollView. Either inflate overload inflates the layout, optionally adds it to a parent,
 * and passes the root to bind. bind looks up each required child by id in a fixed order. If every
 * lookup succeeds, bind builds the instance through the private constructor; otherwise it stops at
 * the first missing view and throws a NullPointerException naming that id. The client selector
 * child is exposed as its own ViewClienteSelectorBinding rather than as a plain view.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

public final class FragmentRegistroComboBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it already typed as NestedScrollView
   * so callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout bloqueLineas;

  @NonNull
  public final MaterialButton btnAnadirLinea;

  @NonNull
  public final MaterialButton btnGuardar;

  /**
   * A nested binding for the client selector, built in bind from the child view that carries the
   * clienteSelector id.
   */
  @NonNull
  public final ViewClienteSelectorBinding clienteSelector;

  @NonNull
  public final AutoCompleteTextView editCajaCobroCombo;

  @NonNull
  public final TextInputEditText editCantidad;

  @NonNull
  public final TextInputEditText editPrecioUnitario;

  @NonNull
  public final ProgressBar progressGuardar;

  @NonNull
  public final Spinner spinnerCombo;

  @NonNull
  public final TextView textGananciaEstimada;

  @NonNull
  public final TextView textTotalCosto;

  /**
   * Private so that bind is the only way to get an instance, which is what lets every field be
   * marked non-null.
   */
  private FragmentRegistroComboBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout bloqueLineas, @NonNull MaterialButton btnAnadirLinea,
      @NonNull MaterialButton btnGuardar, @NonNull ViewClienteSelectorBinding clienteSelector,
      @NonNull AutoCompleteTextView editCajaCobroCombo, @NonNull TextInputEditText editCantidad,
      @NonNull TextInputEditText editPrecioUnitario, @NonNull ProgressBar progressGuardar,
      @NonNull Spinner spinnerCombo, @NonNull TextView textGananciaEstimada,
      @NonNull TextView textTotalCosto) {
    this.rootView = rootView;
    this.bloqueLineas = bloqueLineas;
    this.btnAnadirLinea = btnAnadirLinea;
    this.btnGuardar = btnGuardar;
    this.clienteSelector = clienteSelector;
    this.editCajaCobroCombo = editCajaCobroCombo;
    this.editCantidad = editCantidad;
    this.editPrecioUnitario = editPrecioUnitario;
    this.progressGuardar = progressGuardar;
    this.spinnerCombo = spinnerCombo;
    this.textGananciaEstimada = textGananciaEstimada;
    this.textTotalCosto = textTotalCosto;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot to a container
   * itself.
   */
  @NonNull
  public static FragmentRegistroComboBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistroComboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout parameters for the root, but attachment is
    // always false here; any add happens separately below, and bind runs on the root either way.
    View root = inflater.inflate(R.layout.fragment_registro_combo, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistroComboBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with id set to the missing view.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was not
    // found. For example, if bloqueLineas and both buttons are found but clienteSelector is not,
    // id ends as R.id.clienteSelector and the later lookups never run.
    missingId: {
      id = R.id.bloqueLineas;
      LinearLayout bloqueLineas = ViewBindings.findChildViewById(rootView, id);
      if (bloqueLineas == null) {
        break missingId;
      }

      id = R.id.btnAnadirLinea;
      MaterialButton btnAnadirLinea = ViewBindings.findChildViewById(rootView, id);
      if (btnAnadirLinea == null) {
        break missingId;
      }

      id = R.id.btnGuardar;
      MaterialButton btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.clienteSelector;
      View clienteSelector = ViewBindings.findChildViewById(rootView, id);
      if (clienteSelector == null) {
        break missingId;
      }
      // Any checks the nested bind performs on the selector view happen here, before the remaining
      // lookups below.
      ViewClienteSelectorBinding binding_clienteSelector = ViewClienteSelectorBinding.bind(clienteSelector);

      id = R.id.editCajaCobroCombo;
      AutoCompleteTextView editCajaCobroCombo = ViewBindings.findChildViewById(rootView, id);
      if (editCajaCobroCombo == null) {
        break missingId;
      }

      id = R.id.editCantidad;
      TextInputEditText editCantidad = ViewBindings.findChildViewById(rootView, id);
      if (editCantidad == null) {
        break missingId;
      }

      id = R.id.editPrecioUnitario;
      TextInputEditText editPrecioUnitario = ViewBindings.findChildViewById(rootView, id);
      if (editPrecioUnitario == null) {
        break missingId;
      }

      id = R.id.progressGuardar;
      ProgressBar progressGuardar = ViewBindings.findChildViewById(rootView, id);
      if (progressGuardar == null) {
        break missingId;
      }

      id = R.id.spinnerCombo;
      Spinner spinnerCombo = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCombo == null) {
        break missingId;
      }

      id = R.id.textGananciaEstimada;
      TextView textGananciaEstimada = ViewBindings.findChildViewById(rootView, id);
      if (textGananciaEstimada == null) {
        break missingId;
      }

      id = R.id.textTotalCosto;
      TextView textTotalCosto = ViewBindings.findChildViewById(rootView, id);
      if (textTotalCosto == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The cast assumes the passed view
      // is this layout's NestedScrollView root and fails with a ClassCastException otherwise.
      return new FragmentRegistroComboBinding((NestedScrollView) rootView, bloqueLineas,
          btnAnadirLinea, btnGuardar, binding_clienteSelector, editCajaCobroCombo, editCantidad,
          editPrecioUnitario, progressGuardar, spinnerCombo, textGananciaEstimada,
          textTotalCosto);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // total view is reported as a name ending in id/textTotalCosto rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
