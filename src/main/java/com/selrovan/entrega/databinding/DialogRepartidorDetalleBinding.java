/*
 * Binds the dialog_repartidor_detalle layout, whose root is a NestedScrollView, to fourteen typed
 * view fields: four buttons, a message input, a content group, two progress bars and six text
 * labels. Callers get an instance from inflate, which creates the tree from the layout resource,
 * or from bind, which wraps an existing tree. bind resolves every field before the private
 * constructor runs, so an incomplete layout is rejected up front instead of surfacing later as a
 * null field. The binding only stores references; showing, hiding or filling the views is left to
 * its users.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

public final class DialogRepartidorDetalleBinding implements ViewBinding {
  /**
   * Scrolling root returned by getRoot. bind casts the given root to NestedScrollView, so a view
   * of another type throws ClassCastException after all lookups succeed.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnAprobar;

  @NonNull
  public final MaterialButton btnDesactivar;

  @NonNull
  public final MaterialButton btnEliminar;

  @NonNull
  public final MaterialButton btnEnviarMensaje;

  @NonNull
  public final TextInputEditText editMensaje;

  @NonNull
  public final LinearLayout groupContenido;

  @NonNull
  public final ProgressBar progressAccion;

  @NonNull
  public final ProgressBar progressCargando;

  @NonNull
  public final TextView textAvatar;

  @NonNull
  public final TextView textEntregasDetalle;

  @NonNull
  public final TextView textEstadoActivo;

  @NonNull
  public final TextView textEstadoDocumento;

  @NonNull
  public final TextView textNombre;

  @NonNull
  public final TextView textTelefono;

  private DialogRepartidorDetalleBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnAprobar, @NonNull MaterialButton btnDesactivar,
      @NonNull MaterialButton btnEliminar, @NonNull MaterialButton btnEnviarMensaje,
      @NonNull TextInputEditText editMensaje, @NonNull LinearLayout groupContenido,
      @NonNull ProgressBar progressAccion, @NonNull ProgressBar progressCargando,
      @NonNull TextView textAvatar, @NonNull TextView textEntregasDetalle,
      @NonNull TextView textEstadoActivo, @NonNull TextView textEstadoDocumento,
      @NonNull TextView textNombre, @NonNull TextView textTelefono) {
    this.rootView = rootView;
    this.btnAprobar = btnAprobar;
    this.btnDesactivar = btnDesactivar;
    this.btnEliminar = btnEliminar;
    this.btnEnviarMensaje = btnEnviarMensaje;
    this.editMensaje = editMensaje;
    this.groupContenido = groupContenido;
    this.progressAccion = progressAccion;
    this.progressCargando = progressCargando;
    this.textAvatar = textAvatar;
    this.textEntregasDetalle = textEntregasDetalle;
    this.textEstadoActivo = textEstadoActivo;
    this.textEstadoDocumento = textEstadoDocumento;
    this.textNombre = textNombre;
    this.textTelefono = textTelefono;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRepartidorDetalleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRepartidorDetalleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve layout params. The inflater is told not to attach, so
    // it returns the NestedScrollView root, and attaching is done below when requested.
    View root = inflater.inflate(R.layout.dialog_repartidor_detalle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRepartidorDetalleBinding bind(@NonNull View rootView) {
    int id;
    // Fourteen lookups run in field order, and each assigns id first so a break carries the
    // failing ID out of the block. The first missing view stops the search: if textNombre is
    // absent, the error reports textNombre and textTelefono is not examined.
    missingId: {
      id = R.id.btnAprobar;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when the ID is not found.
      MaterialButton btnAprobar = ViewBindings.findChildViewById(rootView, id);
      if (btnAprobar == null) {
        break missingId;
      }

      id = R.id.btnDesactivar;
      MaterialButton btnDesactivar = ViewBindings.findChildViewById(rootView, id);
      if (btnDesactivar == null) {
        break missingId;
      }

      id = R.id.btnEliminar;
      MaterialButton btnEliminar = ViewBindings.findChildViewById(rootView, id);
      if (btnEliminar == null) {
        break missingId;
      }

      id = R.id.btnEnviarMensaje;
      MaterialButton btnEnviarMensaje = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviarMensaje == null) {
        break missingId;
      }

      id = R.id.editMensaje;
      TextInputEditText editMensaje = ViewBindings.findChildViewById(rootView, id);
      if (editMensaje == null) {
        break missingId;
      }

      id = R.id.groupContenido;
      LinearLayout groupContenido = ViewBindings.findChildViewById(rootView, id);
      if (groupContenido == null) {
        break missingId;
      }

      id = R.id.progressAccion;
      ProgressBar progressAccion = ViewBindings.findChildViewById(rootView, id);
      if (progressAccion == null) {
        break missingId;
      }

      id = R.id.progressCargando;
      ProgressBar progressCargando = ViewBindings.findChildViewById(rootView, id);
      if (progressCargando == null) {
        break missingId;
      }

      id = R.id.textAvatar;
      TextView textAvatar = ViewBindings.findChildViewById(rootView, id);
      if (textAvatar == null) {
        break missingId;
      }

      id = R.id.textEntregasDetalle;
      TextView textEntregasDetalle = ViewBindings.findChildViewById(rootView, id);
      if (textEntregasDetalle == null) {
        break missingId;
      }

      id = R.id.textEstadoActivo;
      TextView textEstadoActivo = ViewBindings.findChildViewById(rootView, id);
      if (textEstadoActivo == null) {
        break missingId;
      }

      id = R.id.textEstadoDocumento;
      TextView textEstadoDocumento = ViewBindings.findChildViewById(rootView, id);
      if (textEstadoDocumento == null) {
        break missingId;
      }

      id = R.id.textNombre;
      TextView textNombre = ViewBindings.findChildViewById(rootView, id);
      if (textNombre == null) {
        break missingId;
      }

      id = R.id.textTelefono;
      TextView textTelefono = ViewBindings.findChildViewById(rootView, id);
      if (textTelefono == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views.
      return new DialogRepartidorDetalleBinding((NestedScrollView) rootView, btnAprobar,
          btnDesactivar, btnEliminar, btnEnviarMensaje, editMensaje, groupContenido, progressAccion,
          progressCargando, textAvatar, textEntregasDetalle, textEstadoActivo, textEstadoDocumento,
          textNombre, textTelefono);
    }
    // Looks up the resource name of the failing ID to make the exception message readable; no
    // binding is ever partially built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
