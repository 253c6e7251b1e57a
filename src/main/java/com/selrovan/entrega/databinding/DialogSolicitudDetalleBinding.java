/*
 * Binds the dialog_solicitud_detalle layout, rooted in a NestedScrollView, to fifteen typed views:
 * three buttons, a text input, two LinearLayout groups, three image views, a progress bar and five
 * text labels. Either inflate overload creates the tree from the layout resource and forwards it
 * to bind, and bind can also be called on a tree inflated elsewhere. bind looks up each view in a
 * fixed order, so the first absent one decides the error, and it constructs the binding only after
 * all fifteen are found. Each field is final and set once by the private constructor.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class DialogSolicitudDetalleBinding implements ViewBinding {
  /**
   * Returned by getRoot as a NestedScrollView. Because bind casts to that type, the layout's root
   * element must be one.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnAprobar;

  @NonNull
  public final MaterialButton btnCompartirCredenciales;

  @NonNull
  public final MaterialButton btnRechazar;

  @NonNull
  public final TextInputEditText editMotivoRechazo;

  /**
   * groupAccion and groupAprobado are both bound as LinearLayouts, and bind fails if either is
   * missing from the layout.
   */
  @NonNull
  public final LinearLayout groupAccion;

  @NonNull
  public final LinearLayout groupAprobado;

  /**
   * The three ImageView fields are only references; bind loads no image into them.
   */
  @NonNull
  public final ImageView imgCarnetFrente;

  @NonNull
  public final ImageView imgCarnetReverso;

  @NonNull
  public final ImageView imgSelfie;

  @NonNull
  public final ProgressBar progressAccion;

  @NonNull
  public final TextView textCarnet;

  @NonNull
  public final TextView textCorreo;

  @NonNull
  public final TextView textCredenciales;

  @NonNull
  public final TextView textNombre;

  @NonNull
  public final TextView textTelefono;

  private DialogSolicitudDetalleBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnAprobar, @NonNull MaterialButton btnCompartirCredenciales,
      @NonNull MaterialButton btnRechazar, @NonNull TextInputEditText editMotivoRechazo,
      @NonNull LinearLayout groupAccion, @NonNull LinearLayout groupAprobado,
      @NonNull ImageView imgCarnetFrente, @NonNull ImageView imgCarnetReverso,
      @NonNull ImageView imgSelfie, @NonNull ProgressBar progressAccion,
      @NonNull TextView textCarnet, @NonNull TextView textCorreo,
      @NonNull TextView textCredenciales, @NonNull TextView textNombre,
      @NonNull TextView textTelefono) {
    this.rootView = rootView;
    this.btnAprobar = btnAprobar;
    this.btnCompartirCredenciales = btnCompartirCredenciales;
    this.btnRechazar = btnRechazar;
    this.editMotivoRechazo = editMotivoRechazo;
    this.groupAccion = groupAccion;
    this.groupAprobado = groupAprobado;
    this.imgCarnetFrente = imgCarnetFrente;
    this.imgCarnetReverso = imgCarnetReverso;
    this.imgSelfie = imgSelfie;
    this.progressAccion = progressAccion;
    this.textCarnet = textCarnet;
    this.textCorreo = textCorreo;
    this.textCredenciales = textCredenciales;
    this.textNombre = textNombre;
    this.textTelefono = textTelefono;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSolicitudDetalleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root has no container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSolicitudDetalleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the scroll view itself. The optional parent
    // still supplies layout params, and the explicit addView below performs the attach.
    View root = inflater.inflate(R.layout.dialog_solicitud_detalle, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSolicitudDetalleBinding bind(@NonNull View rootView) {
    int id;
    // Fifteen checks run in field order, and id is set before each search so that a break leaves
    // it pointing at the missing view. With imgSelfie missing, the error names imgSelfie and none
    // of the later views are searched.
    missingId: {
      id = R.id.btnAprobar;
      MaterialButton btnAprobar = ViewBindings.findChildViewById(rootView, id);
      if (btnAprobar == null) {
        break missingId;
      }

      id = R.id.btnCompartirCredenciales;
      MaterialButton btnCompartirCredenciales = ViewBindings.findChildViewById(rootView, id);
      if (btnCompartirCredenciales == null) {
        break missingId;
      }

      id = R.id.btnRechazar;
      MaterialButton btnRechazar = ViewBindings.findChildViewById(rootView, id);
      if (btnRechazar == null) {
        break missingId;
      }

      id = R.id.editMotivoRechazo;
      TextInputEditText editMotivoRechazo = ViewBindings.findChildViewById(rootView, id);
      if (editMotivoRechazo == null) {
        break missingId;
      }

      id = R.id.groupAccion;
      LinearLayout groupAccion = ViewBindings.findChildViewById(rootView, id);
      if (groupAccion == null) {
        break missingId;
      }

      id = R.id.groupAprobado;
      LinearLayout groupAprobado = ViewBindings.findChildViewById(rootView, id);
      if (groupAprobado == null) {
        break missingId;
      }

      id = R.id.imgCarnetFrente;
      ImageView imgCarnetFrente = ViewBindings.findChildViewById(rootView, id);
      if (imgCarnetFrente == null) {
        break missingId;
      }

      id = R.id.imgCarnetReverso;
      ImageView imgCarnetReverso = ViewBindings.findChildViewById(rootView, id);
      if (imgCarnetReverso == null) {
        break missingId;
      }

      id = R.id.imgSelfie;
      ImageView imgSelfie = ViewBindings.findChildViewById(rootView, id);
      if (imgSelfie == null) {
        break missingId;
      }

      id = R.id.progressAccion;
      ProgressBar progressAccion = ViewBindings.findChildViewById(rootView, id);
      if (progressAccion == null) {
        break missingId;
      }

      id = R.id.textCarnet;
      TextView textCarnet = ViewBindings.findChildViewById(rootView, id);
      if (textCarnet == null) {
        break missingId;
      }

      id = R.id.textCorreo;
      TextView textCorreo = ViewBindings.findChildViewById(rootView, id);
      if (textCorreo == null) {
        break missingId;
      }

      id = R.id.textCredenciales;
      TextView textCredenciales = ViewBindings.findChildViewById(rootView, id);
      if (textCredenciales == null) {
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

      // All checks passed. The cast happens only now, so a root of the wrong type fails with
      // ClassCastException after the lookups rather than during them.
      return new DialogSolicitudDetalleBinding((NestedScrollView) rootView, btnAprobar,
          btnCompartirCredenciales, btnRechazar, editMotivoRechazo, groupAccion, groupAprobado,
          imgCarnetFrente, imgCarnetReverso, imgSelfie, progressAccion, textCarnet, textCorreo,
          textCredenciales, textNombre, textTelefono);
    }
    // Error path after a break: the ID is turned into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
