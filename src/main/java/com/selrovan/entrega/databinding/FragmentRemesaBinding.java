/*
 * Binds the views of the remittance layout, rooted at a NestedScrollView, to typed public fields.
 * inflate produces the view tree and hands its root to bind, which resolves each required child by
 * id in declaration order. If all are found, bind builds the instance through the private
 * constructor; the first absent one ends the search with a NullPointerException carrying that
 * view's resource name. The client selector is wrapped in a nested ViewClienteSelectorBinding, so
 * its inner views are reached through that field.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

public final class FragmentRemesaBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as NestedScrollView, so callers attach or show the
   * layout through that method.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnDestinatariosGuardados;

  @NonNull
  public final MaterialButton btnGuardar;

  /**
   * Nested binding created in bind from the child view whose id is clienteSelector.
   */
  @NonNull
  public final ViewClienteSelectorBinding clienteSelector;

  @NonNull
  public final AutoCompleteTextView editCajaCobroRemesa;

  @NonNull
  public final TextInputEditText editMontoMxn;

  @NonNull
  public final TextInputEditText editNombreReceptor;

  @NonNull
  public final TextInputEditText editTasa;

  @NonNull
  public final TextInputEditText editTelefonoReceptor;

  @NonNull
  public final ProgressBar progressGuardar;

  @NonNull
  public final Spinner spinnerMonedaCobrada;

  @NonNull
  public final Spinner spinnerMonedaEntregada;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field of a constructed instance
   * is ever null.
   */
  private FragmentRemesaBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnDestinatariosGuardados, @NonNull MaterialButton btnGuardar,
      @NonNull ViewClienteSelectorBinding clienteSelector,
      @NonNull AutoCompleteTextView editCajaCobroRemesa, @NonNull TextInputEditText editMontoMxn,
      @NonNull TextInputEditText editNombreReceptor, @NonNull TextInputEditText editTasa,
      @NonNull TextInputEditText editTelefonoReceptor, @NonNull ProgressBar progressGuardar,
      @NonNull Spinner spinnerMonedaCobrada, @NonNull Spinner spinnerMonedaEntregada) {
    this.rootView = rootView;
    this.btnDestinatariosGuardados = btnDestinatariosGuardados;
    this.btnGuardar = btnGuardar;
    this.clienteSelector = clienteSelector;
    this.editCajaCobroRemesa = editCajaCobroRemesa;
    this.editMontoMxn = editMontoMxn;
    this.editNombreReceptor = editNombreReceptor;
    this.editTasa = editTasa;
    this.editTelefonoReceptor = editTelefonoReceptor;
    this.progressGuardar = progressGuardar;
    this.spinnerMonedaCobrada = spinnerMonedaCobrada;
    this.spinnerMonedaEntregada = spinnerMonedaEntregada;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemesaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemesaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. The parent only informs layout parameters,
    // and adding to it, when asked, is done by addView below.
    View root = inflater.inflate(R.layout.fragment_remesa, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, so callers that attach must pass a
      // real container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemesaBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with id set to the missing view.
    int id;
    // Lookups run top to bottom, and id always holds the one currently being searched. If the two
    // buttons and the selector resolve but editCajaCobroRemesa does not, the break leaves id as
    // R.id.editCajaCobroRemesa and the seven later lookups are skipped.
    missingId: {
      id = R.id.btnDestinatariosGuardados;
      MaterialButton btnDestinatariosGuardados = ViewBindings.findChildViewById(rootView, id);
      if (btnDestinatariosGuardados == null) {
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
      // The selector view is bound before the remaining fields are searched, so anything the
      // nested bind rejects surfaces from this call first.
      ViewClienteSelectorBinding binding_clienteSelector = ViewClienteSelectorBinding.bind(clienteSelector);

      id = R.id.editCajaCobroRemesa;
      AutoCompleteTextView editCajaCobroRemesa = ViewBindings.findChildViewById(rootView, id);
      if (editCajaCobroRemesa == null) {
        break missingId;
      }

      id = R.id.editMontoMxn;
      TextInputEditText editMontoMxn = ViewBindings.findChildViewById(rootView, id);
      if (editMontoMxn == null) {
        break missingId;
      }

      id = R.id.editNombreReceptor;
      TextInputEditText editNombreReceptor = ViewBindings.findChildViewById(rootView, id);
      if (editNombreReceptor == null) {
        break missingId;
      }

      id = R.id.editTasa;
      TextInputEditText editTasa = ViewBindings.findChildViewById(rootView, id);
      if (editTasa == null) {
        break missingId;
      }

      id = R.id.editTelefonoReceptor;
      TextInputEditText editTelefonoReceptor = ViewBindings.findChildViewById(rootView, id);
      if (editTelefonoReceptor == null) {
        break missingId;
      }

      id = R.id.progressGuardar;
      ProgressBar progressGuardar = ViewBindings.findChildViewById(rootView, id);
      if (progressGuardar == null) {
        break missingId;
      }

      id = R.id.spinnerMonedaCobrada;
      Spinner spinnerMonedaCobrada = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMonedaCobrada == null) {
        break missingId;
      }

      id = R.id.spinnerMonedaEntregada;
      Spinner spinnerMonedaEntregada = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMonedaEntregada == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found their views. The root is cast to
      // NestedScrollView, which throws a ClassCastException if bind was handed a view of another
      // type.
      return new FragmentRemesaBinding((NestedScrollView) rootView, btnDestinatariosGuardados,
          btnGuardar, binding_clienteSelector, editCajaCobroRemesa, editMontoMxn,
          editNombreReceptor, editTasa, editTelefonoReceptor, progressGuardar,
          spinnerMonedaCobrada, spinnerMonedaEntregada);
    }
    // Converts the numeric id into its package:type/entry resource name, so the exception message
    // identifies the layout entry, for instance one ending in id/editTasa.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
