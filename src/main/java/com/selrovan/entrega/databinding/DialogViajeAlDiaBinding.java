/*
 * Holds typed references to the eleven required views of the dialog_viaje_al_dia layout, whose
 * root must be a FrameLayout. Both inflate overloads end in bind, and callers can also call bind
 * directly on a root that is already inflated. bind looks up each child id in turn. It then either
 * builds the instance through the private constructor or throws, naming the first id it could not
 * find. Every field is final and set once, so the binding keeps the views found at bind time, and
 * getRoot returns that same root.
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

import com.selrovan.entrega.R;

public final class DialogViajeAlDiaBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; its type is FrameLayout because bind casts the
   * view it receives to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bloqueGastos;

  @NonNull
  public final LinearLayout bloqueRegistrado;

  @NonNull
  public final LinearLayout bloqueTrabajo;

  @NonNull
  public final LinearLayout contenido;

  @NonNull
  public final ProgressBar progressAlDia;

  @NonNull
  public final TextView textMomento;

  @NonNull
  public final TextView textResumen;

  @NonNull
  public final TextView textTodoAlDia;

  @NonNull
  public final TextView tituloGastos;

  @NonNull
  public final TextView tituloRegistrado;

  @NonNull
  public final TextView tituloTrabajo;

  private DialogViajeAlDiaBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bloqueGastos,
      @NonNull LinearLayout bloqueRegistrado, @NonNull LinearLayout bloqueTrabajo,
      @NonNull LinearLayout contenido, @NonNull ProgressBar progressAlDia,
      @NonNull TextView textMomento, @NonNull TextView textResumen, @NonNull TextView textTodoAlDia,
      @NonNull TextView tituloGastos, @NonNull TextView tituloRegistrado,
      @NonNull TextView tituloTrabajo) {
    this.rootView = rootView;
    this.bloqueGastos = bloqueGastos;
    this.bloqueRegistrado = bloqueRegistrado;
    this.bloqueTrabajo = bloqueTrabajo;
    this.contenido = contenido;
    this.progressAlDia = progressAlDia;
    this.textMomento = textMomento;
    this.textResumen = textResumen;
    this.textTodoAlDia = textTodoAlDia;
    this.tituloGastos = tituloGastos;
    this.tituloRegistrado = tituloRegistrado;
    this.tituloTrabajo = tituloTrabajo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViajeAlDiaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_* attributes get no container to build layout
    // params from until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViajeAlDiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root instead of the
    // parent; a non-null parent still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.dialog_viaje_al_dia, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViajeAlDiaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view not found.
    int id;
    // Lookups run in field order, and a null result skips every later lookup and the constructor.
    // For example, if textMomento is absent, the first five views are found, id is left as
    // R.id.textMomento, and only that name is reported.
    missingId: {
      id = R.id.bloqueGastos;
      LinearLayout bloqueGastos = ViewBindings.findChildViewById(rootView, id);
      if (bloqueGastos == null) {
        break missingId;
      }

      id = R.id.bloqueRegistrado;
      LinearLayout bloqueRegistrado = ViewBindings.findChildViewById(rootView, id);
      if (bloqueRegistrado == null) {
        break missingId;
      }

      id = R.id.bloqueTrabajo;
      LinearLayout bloqueTrabajo = ViewBindings.findChildViewById(rootView, id);
      if (bloqueTrabajo == null) {
        break missingId;
      }

      id = R.id.contenido;
      LinearLayout contenido = ViewBindings.findChildViewById(rootView, id);
      if (contenido == null) {
        break missingId;
      }

      id = R.id.progressAlDia;
      ProgressBar progressAlDia = ViewBindings.findChildViewById(rootView, id);
      if (progressAlDia == null) {
        break missingId;
      }

      id = R.id.textMomento;
      TextView textMomento = ViewBindings.findChildViewById(rootView, id);
      if (textMomento == null) {
        break missingId;
      }

      id = R.id.textResumen;
      TextView textResumen = ViewBindings.findChildViewById(rootView, id);
      if (textResumen == null) {
        break missingId;
      }

      id = R.id.textTodoAlDia;
      TextView textTodoAlDia = ViewBindings.findChildViewById(rootView, id);
      if (textTodoAlDia == null) {
        break missingId;
      }

      id = R.id.tituloGastos;
      TextView tituloGastos = ViewBindings.findChildViewById(rootView, id);
      if (tituloGastos == null) {
        break missingId;
      }

      id = R.id.tituloRegistrado;
      TextView tituloRegistrado = ViewBindings.findChildViewById(rootView, id);
      if (tituloRegistrado == null) {
        break missingId;
      }

      id = R.id.tituloTrabajo;
      TextView tituloTrabajo = ViewBindings.findChildViewById(rootView, id);
      if (tituloTrabajo == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view given to bind is not a FrameLayout, even
      // if every child was found.
      return new DialogViajeAlDiaBinding((FrameLayout) rootView, bloqueGastos, bloqueRegistrado,
          bloqueTrabajo, contenido, progressAlDia, textMomento, textResumen, textTodoAlDia,
          tituloGastos, tituloRegistrado, tituloTrabajo);
    }
    // getResourceName returns the package:type/entry form, so the message reads like "Missing
    // required view with ID: com.selrovan.entrega:id/textMomento".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
