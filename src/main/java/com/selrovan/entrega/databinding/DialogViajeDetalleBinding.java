/*
 * Holds typed references to the twelve required views of the dialog_viaje_detalle layout, among
 * them two MaterialButtons and two ProgressBars, under a FrameLayout root. Inflation and binding
 * form a single path: both inflate overloads load the layout and hand its root to bind, which is
 * also the entry point for a root inflated elsewhere. bind resolves the ids one by one and builds
 * the instance only when all of them are present. Otherwise it throws, naming the first missing
 * id. The fields are final, so one instance always points at the views present when it was bound.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.selrovan.entrega.R;

public final class DialogViajeDetalleBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts whatever root it receives to FrameLayout before
   * storing it here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bloqueCarga;

  @NonNull
  public final LinearLayout bloqueDinero;

  @NonNull
  public final LinearLayout bloquePendientes;

  /**
   * findChildViewById is generic, so a view with this id that is not a MaterialButton fails with
   * ClassCastException at the assignment in bind, not with the missing-view exception.
   */
  @NonNull
  public final MaterialButton btnPonerAlDia;

  @NonNull
  public final MaterialButton btnReportePdf;

  @NonNull
  public final LinearLayout contenido;

  @NonNull
  public final ProgressBar progressCargando;

  @NonNull
  public final ProgressBar progressPdf;

  @NonNull
  public final TextView textAvisoFuente;

  @NonNull
  public final TextView textFechas;

  @NonNull
  public final TextView textNombre;

  @NonNull
  public final TextView textTituloPendientes;

  /**
   * Reached only from bind once all twelve lookups have succeeded, so no argument is ever null.
   */
  private DialogViajeDetalleBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bloqueCarga, @NonNull LinearLayout bloqueDinero,
      @NonNull LinearLayout bloquePendientes, @NonNull MaterialButton btnPonerAlDia,
      @NonNull MaterialButton btnReportePdf, @NonNull LinearLayout contenido,
      @NonNull ProgressBar progressCargando, @NonNull ProgressBar progressPdf,
      @NonNull TextView textAvisoFuente, @NonNull TextView textFechas, @NonNull TextView textNombre,
      @NonNull TextView textTituloPendientes) {
    this.rootView = rootView;
    this.bloqueCarga = bloqueCarga;
    this.bloqueDinero = bloqueDinero;
    this.bloquePendientes = bloquePendientes;
    this.btnPonerAlDia = btnPonerAlDia;
    this.btnReportePdf = btnReportePdf;
    this.contenido = contenido;
    this.progressCargando = progressCargando;
    this.progressPdf = progressPdf;
    this.textAvisoFuente = textAvisoFuente;
    this.textFechas = textFechas;
    this.textNombre = textNombre;
    this.textTituloPendientes = textTituloPendientes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViajeDetalleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to turn the root's layout_* attributes into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViajeDetalleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root rather than the
    // parent, which bind needs; the parent, if any, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.dialog_viaje_detalle, parent, false);
    if (attachToParent) {
      // Attachment happens here instead of in the inflater, so a true flag with a null parent
      // fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViajeDetalleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view not found.
    int id;
    // The order of the lookups decides which id is reported when several are missing. For example,
    // if both btnReportePdf and textNombre are absent, the loop stops at btnReportePdf, the fifth
    // lookup, and textNombre is never checked.
    missingId: {
      id = R.id.bloqueCarga;
      LinearLayout bloqueCarga = ViewBindings.findChildViewById(rootView, id);
      if (bloqueCarga == null) {
        break missingId;
      }

      id = R.id.bloqueDinero;
      LinearLayout bloqueDinero = ViewBindings.findChildViewById(rootView, id);
      if (bloqueDinero == null) {
        break missingId;
      }

      id = R.id.bloquePendientes;
      LinearLayout bloquePendientes = ViewBindings.findChildViewById(rootView, id);
      if (bloquePendientes == null) {
        break missingId;
      }

      id = R.id.btnPonerAlDia;
      MaterialButton btnPonerAlDia = ViewBindings.findChildViewById(rootView, id);
      if (btnPonerAlDia == null) {
        break missingId;
      }

      id = R.id.btnReportePdf;
      MaterialButton btnReportePdf = ViewBindings.findChildViewById(rootView, id);
      if (btnReportePdf == null) {
        break missingId;
      }

      id = R.id.contenido;
      LinearLayout contenido = ViewBindings.findChildViewById(rootView, id);
      if (contenido == null) {
        break missingId;
      }

      id = R.id.progressCargando;
      ProgressBar progressCargando = ViewBindings.findChildViewById(rootView, id);
      if (progressCargando == null) {
        break missingId;
      }

      id = R.id.progressPdf;
      ProgressBar progressPdf = ViewBindings.findChildViewById(rootView, id);
      if (progressPdf == null) {
        break missingId;
      }

      id = R.id.textAvisoFuente;
      TextView textAvisoFuente = ViewBindings.findChildViewById(rootView, id);
      if (textAvisoFuente == null) {
        break missingId;
      }

      id = R.id.textFechas;
      TextView textFechas = ViewBindings.findChildViewById(rootView, id);
      if (textFechas == null) {
        break missingId;
      }

      id = R.id.textNombre;
      TextView textNombre = ViewBindings.findChildViewById(rootView, id);
      if (textNombre == null) {
        break missingId;
      }

      id = R.id.textTituloPendientes;
      TextView textTituloPendientes = ViewBindings.findChildViewById(rootView, id);
      if (textTituloPendientes == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException after all
      // lookups have passed.
      return new DialogViajeDetalleBinding((FrameLayout) rootView, bloqueCarga, bloqueDinero,
          bloquePendientes, btnPonerAlDia, btnReportePdf, contenido, progressCargando, progressPdf,
          textAvisoFuente, textFechas, textNombre, textTituloPendientes);
    }
    // The resource name has the package:type/entry form, for example
    // com.selrovan.entrega:id/btnReportePdf, appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
