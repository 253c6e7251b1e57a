/*
 * Binds a form rooted at a NestedScrollView, exposing two MaterialButtons, three
 * TextInputEditTexts, a ProgressBar and three TextViews as public final fields. The inflate
 * methods build R.layout.dialog_contacto_detalle and pass its root to bind. bind looks up the nine
 * ids in declaration order and returns a binding only if all are found; otherwise it throws,
 * naming the first missing id.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

public final class DialogContactoDetalleBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it with the narrower NestedScrollView type.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Both buttons are found by separate ids. The binding attaches no listeners, so click handling
   * is set up by whoever holds it.
   */
  @NonNull
  public final MaterialButton btnEliminar;

  @NonNull
  public final MaterialButton btnGuardar;

  @NonNull
  public final TextInputEditText editCorreo;

  @NonNull
  public final TextInputEditText editNombre;

  @NonNull
  public final TextInputEditText editTelefono;

  @NonNull
  public final ProgressBar progressAccion;

  @NonNull
  public final TextView textEnviosDetalle;

  @NonNull
  public final TextView textInicial;

  @NonNull
  public final TextView textTitulo;

  private DialogContactoDetalleBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnEliminar, @NonNull MaterialButton btnGuardar,
      @NonNull TextInputEditText editCorreo, @NonNull TextInputEditText editNombre,
      @NonNull TextInputEditText editTelefono, @NonNull ProgressBar progressAccion,
      @NonNull TextView textEnviosDetalle, @NonNull TextView textInicial,
      @NonNull TextView textTitulo) {
    this.rootView = rootView;
    this.btnEliminar = btnEliminar;
    this.btnGuardar = btnGuardar;
    this.editCorreo = editCorreo;
    this.editNombre = editNombre;
    this.editTelefono = editTelefono;
    this.progressAccion = progressAccion;
    this.textEnviosDetalle = textEnviosDetalle;
    this.textInicial = textInicial;
    this.textTitulo = textTitulo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContactoDetalleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attach false, so this path never reaches addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContactoDetalleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, the parent, when given, only supplies layout params. The separate
    // addView below throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_contacto_detalle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContactoDetalleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks to the code after this block; the id variable keeps the id of that
    // lookup, which is what the message reports.
    missingId: {
      id = R.id.btnEliminar;
      MaterialButton btnEliminar = ViewBindings.findChildViewById(rootView, id);
      if (btnEliminar == null) {
        break missingId;
      }

      id = R.id.btnGuardar;
      MaterialButton btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.editCorreo;
      TextInputEditText editCorreo = ViewBindings.findChildViewById(rootView, id);
      if (editCorreo == null) {
        break missingId;
      }

      id = R.id.editNombre;
      TextInputEditText editNombre = ViewBindings.findChildViewById(rootView, id);
      if (editNombre == null) {
        break missingId;
      }

      id = R.id.editTelefono;
      TextInputEditText editTelefono = ViewBindings.findChildViewById(rootView, id);
      if (editTelefono == null) {
        break missingId;
      }

      id = R.id.progressAccion;
      ProgressBar progressAccion = ViewBindings.findChildViewById(rootView, id);
      if (progressAccion == null) {
        break missingId;
      }

      id = R.id.textEnviosDetalle;
      TextView textEnviosDetalle = ViewBindings.findChildViewById(rootView, id);
      if (textEnviosDetalle == null) {
        break missingId;
      }

      id = R.id.textInicial;
      TextView textInicial = ViewBindings.findChildViewById(rootView, id);
      if (textInicial == null) {
        break missingId;
      }

      id = R.id.textTitulo;
      TextView textTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textTitulo == null) {
        break missingId;
      }

      // All nine views exist here; the root cast throws ClassCastException if the layout root is
      // not a NestedScrollView.
      return new DialogContactoDetalleBinding((NestedScrollView) rootView, btnEliminar, btnGuardar,
          editCorreo, editNombre, editTelefono, progressAccion, textEnviosDetalle, textInicial,
          textTitulo);
    }
    // Builds the readable "package:type/name" form of the missing id, e.g.
    // "com.selrovan.entrega:id/btnEliminar".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so code that catches failures from bind must
    // expect that type. For example, a layout missing editTelefono and textTitulo yields an
    // exception for editTelefono only.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
