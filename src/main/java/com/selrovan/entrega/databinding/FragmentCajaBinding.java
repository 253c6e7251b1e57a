/*
 * Holds typed references to the eight required views of the fragment_caja layout, two of them
 * MaterialButtons, under a FrameLayout root. The two inflate overloads only load the layout and
 * pass its root to bind. Callers with an inflated root call bind directly. bind looks up the ids
 * in field order and builds the instance only when every one is present. Otherwise it throws,
 * naming the first absent id. Since the fields are final, the instance keeps the views found at
 * bind time for its whole life.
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

public final class FragmentCajaBinding implements ViewBinding {
  /**
   * Exposed through getRoot; its type follows from the cast bind applies to the view it receives.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bloqueEntradas;

  @NonNull
  public final LinearLayout bloqueGastos;

  @NonNull
  public final LinearLayout bloqueSaldos;

  @NonNull
  public final LinearLayout bloqueUltimos;

  /**
   * Lookup is generic, so a view with this id of another class fails with ClassCastException in
   * bind, not with the missing-view exception.
   */
  @NonNull
  public final MaterialButton btnAnotar;

  @NonNull
  public final MaterialButton btnCambiarMoneda;

  @NonNull
  public final ProgressBar progressCaja;

  @NonNull
  public final TextView textDesde;

  /**
   * Called from bind only once all eight views are found, so every field holds a non-null view.
   */
  private FragmentCajaBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bloqueEntradas,
      @NonNull LinearLayout bloqueGastos, @NonNull LinearLayout bloqueSaldos,
      @NonNull LinearLayout bloqueUltimos, @NonNull MaterialButton btnAnotar,
      @NonNull MaterialButton btnCambiarMoneda, @NonNull ProgressBar progressCaja,
      @NonNull TextView textDesde) {
    this.rootView = rootView;
    this.bloqueEntradas = bloqueEntradas;
    this.bloqueGastos = bloqueGastos;
    this.bloqueSaldos = bloqueSaldos;
    this.bloqueUltimos = bloqueUltimos;
    this.btnAnotar = btnAnotar;
    this.btnCambiarMoneda = btnCambiarMoneda;
    this.progressCaja = progressCaja;
    this.textDesde = textDesde;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCajaBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater has no container from which to build the root's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCajaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the layout root instead of the parent; when
    // attachToParent is true the parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_caja, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCajaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view not found.
    int id;
    // A null result stops the sequence, and later ids are not checked. For example, if
    // bloqueSaldos and textDesde are both absent, the third lookup breaks out and only
    // bloqueSaldos is named.
    missingId: {
      id = R.id.bloqueEntradas;
      LinearLayout bloqueEntradas = ViewBindings.findChildViewById(rootView, id);
      if (bloqueEntradas == null) {
        break missingId;
      }

      id = R.id.bloqueGastos;
      LinearLayout bloqueGastos = ViewBindings.findChildViewById(rootView, id);
      if (bloqueGastos == null) {
        break missingId;
      }

      id = R.id.bloqueSaldos;
      LinearLayout bloqueSaldos = ViewBindings.findChildViewById(rootView, id);
      if (bloqueSaldos == null) {
        break missingId;
      }

      id = R.id.bloqueUltimos;
      LinearLayout bloqueUltimos = ViewBindings.findChildViewById(rootView, id);
      if (bloqueUltimos == null) {
        break missingId;
      }

      id = R.id.btnAnotar;
      MaterialButton btnAnotar = ViewBindings.findChildViewById(rootView, id);
      if (btnAnotar == null) {
        break missingId;
      }

      id = R.id.btnCambiarMoneda;
      MaterialButton btnCambiarMoneda = ViewBindings.findChildViewById(rootView, id);
      if (btnCambiarMoneda == null) {
        break missingId;
      }

      id = R.id.progressCaja;
      ProgressBar progressCaja = ViewBindings.findChildViewById(rootView, id);
      if (progressCaja == null) {
        break missingId;
      }

      id = R.id.textDesde;
      TextView textDesde = ViewBindings.findChildViewById(rootView, id);
      if (textDesde == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a FrameLayout.
      return new FragmentCajaBinding((FrameLayout) rootView, bloqueEntradas, bloqueGastos,
          bloqueSaldos, bloqueUltimos, btnAnotar, btnCambiarMoneda, progressCaja, textDesde);
    }
    // The name has the form com.selrovan.entrega:id/bloqueSaldos and is appended to the fixed
    // message before the exception is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
