/*
 * Holds typed references to the views of the fragment_lista_remesas layout, whose root is a
 * FrameLayout. Both inflate methods turn the layout into a view tree and pass it to bind. Bind can
 * also be called directly on a tree inflated elsewhere. Bind resolves sixteen required child views
 * and builds the object only when every one is found; otherwise it throws naming the first absent
 * id. After that, callers read the final public fields and use getRoot as the content view.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.selrovan.entrega.R;

/**
 * Implementing ViewBinding is what makes getRoot reachable through the shared interface.
 */
public final class FragmentListaRemesasBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts its argument to that type. A tree with another root
   * type throws ClassCastException once every child lookup has succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * None of these public fields can be null, since the constructor runs only after bind checked
   * each one.
   */
  @NonNull
  public final MaterialButton btnEntregadas;

  @NonNull
  public final MaterialButton btnPendientes;

  @NonNull
  public final MaterialButton btnTodas;

  @NonNull
  public final ExtendedFloatingActionButton fabNuevaRemesa;

  @NonNull
  public final MaterialButtonToggleGroup grupoFiltro;

  @NonNull
  public final ImageView iconoPrecio;

  @NonNull
  public final ProgressBar progressRemesas;

  @NonNull
  public final RecyclerView recyclerRemesas;

  @NonNull
  public final LinearLayout tarjetaPendientes;

  @NonNull
  public final LinearLayout tarjetaPrecio;

  @NonNull
  public final TextView textPendientesCantidad;

  @NonNull
  public final TextView textPendientesMonto;

  @NonNull
  public final TextView textPrecioAccion;

  @NonNull
  public final TextView textPrecioDetalle;

  @NonNull
  public final TextView textPrecioHoy;

  @NonNull
  public final TextView textVacio;

  /**
   * Only bind calls this constructor. Eleven parameters are MaterialButton, TextView or
   * LinearLayout pairs of the same type, so argument order decides which view each field gets; the
   * compiler would not catch a swap.
   */
  private FragmentListaRemesasBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnEntregadas, @NonNull MaterialButton btnPendientes,
      @NonNull MaterialButton btnTodas, @NonNull ExtendedFloatingActionButton fabNuevaRemesa,
      @NonNull MaterialButtonToggleGroup grupoFiltro, @NonNull ImageView iconoPrecio,
      @NonNull ProgressBar progressRemesas, @NonNull RecyclerView recyclerRemesas,
      @NonNull LinearLayout tarjetaPendientes, @NonNull LinearLayout tarjetaPrecio,
      @NonNull TextView textPendientesCantidad, @NonNull TextView textPendientesMonto,
      @NonNull TextView textPrecioAccion, @NonNull TextView textPrecioDetalle,
      @NonNull TextView textPrecioHoy, @NonNull TextView textVacio) {
    this.rootView = rootView;
    this.btnEntregadas = btnEntregadas;
    this.btnPendientes = btnPendientes;
    this.btnTodas = btnTodas;
    this.fabNuevaRemesa = fabNuevaRemesa;
    this.grupoFiltro = grupoFiltro;
    this.iconoPrecio = iconoPrecio;
    this.progressRemesas = progressRemesas;
    this.recyclerRemesas = recyclerRemesas;
    this.tarjetaPendientes = tarjetaPendientes;
    this.tarjetaPrecio = tarjetaPrecio;
    this.textPendientesCantidad = textPendientesCantidad;
    this.textPendientesMonto = textPendientesMonto;
    this.textPrecioAccion = textPrecioAccion;
    this.textPrecioDetalle = textPrecioDetalle;
    this.textPrecioHoy = textPrecioHoy;
    this.textVacio = textVacio;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the root is not yet placed in any container.
   */
  @NonNull
  public static FragmentListaRemesasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListaRemesasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout parameters suited to parent without adding
    // it, and inflate then returns the layout root itself.
    View root = inflater.inflate(R.layout.fragment_lista_remesas, parent, false);
    if (attachToParent) {
      // Attaching is done only on request, and a null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    // Both inflate paths share the same checks by ending in bind.
    return bind(root);
  }

  @NonNull
  public static FragmentListaRemesasBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is set before each lookup, leaving the block by break keeps the id of the view
    // that was not found. Example: if only textVacio is missing, fifteen lookups pass, the last
    // one breaks, and the message ends in id/textVacio.
    missingId: {
      id = R.id.btnEntregadas;
      // Each view is found by its own id below rootView. So the buttons inside the toggle group
      // are reached directly, and the order of these checks does not depend on nesting.
      MaterialButton btnEntregadas = ViewBindings.findChildViewById(rootView, id);
      if (btnEntregadas == null) {
        break missingId;
      }

      id = R.id.btnPendientes;
      MaterialButton btnPendientes = ViewBindings.findChildViewById(rootView, id);
      if (btnPendientes == null) {
        break missingId;
      }

      id = R.id.btnTodas;
      MaterialButton btnTodas = ViewBindings.findChildViewById(rootView, id);
      if (btnTodas == null) {
        break missingId;
      }

      id = R.id.fabNuevaRemesa;
      ExtendedFloatingActionButton fabNuevaRemesa = ViewBindings.findChildViewById(rootView, id);
      if (fabNuevaRemesa == null) {
        break missingId;
      }

      id = R.id.grupoFiltro;
      MaterialButtonToggleGroup grupoFiltro = ViewBindings.findChildViewById(rootView, id);
      if (grupoFiltro == null) {
        break missingId;
      }

      id = R.id.iconoPrecio;
      ImageView iconoPrecio = ViewBindings.findChildViewById(rootView, id);
      if (iconoPrecio == null) {
        break missingId;
      }

      id = R.id.progressRemesas;
      ProgressBar progressRemesas = ViewBindings.findChildViewById(rootView, id);
      if (progressRemesas == null) {
        break missingId;
      }

      id = R.id.recyclerRemesas;
      RecyclerView recyclerRemesas = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRemesas == null) {
        break missingId;
      }

      id = R.id.tarjetaPendientes;
      LinearLayout tarjetaPendientes = ViewBindings.findChildViewById(rootView, id);
      if (tarjetaPendientes == null) {
        break missingId;
      }

      id = R.id.tarjetaPrecio;
      LinearLayout tarjetaPrecio = ViewBindings.findChildViewById(rootView, id);
      if (tarjetaPrecio == null) {
        break missingId;
      }

      id = R.id.textPendientesCantidad;
      TextView textPendientesCantidad = ViewBindings.findChildViewById(rootView, id);
      if (textPendientesCantidad == null) {
        break missingId;
      }

      id = R.id.textPendientesMonto;
      TextView textPendientesMonto = ViewBindings.findChildViewById(rootView, id);
      if (textPendientesMonto == null) {
        break missingId;
      }

      id = R.id.textPrecioAccion;
      TextView textPrecioAccion = ViewBindings.findChildViewById(rootView, id);
      if (textPrecioAccion == null) {
        break missingId;
      }

      id = R.id.textPrecioDetalle;
      TextView textPrecioDetalle = ViewBindings.findChildViewById(rootView, id);
      if (textPrecioDetalle == null) {
        break missingId;
      }

      id = R.id.textPrecioHoy;
      TextView textPrecioHoy = ViewBindings.findChildViewById(rootView, id);
      if (textPrecioHoy == null) {
        break missingId;
      }

      id = R.id.textVacio;
      TextView textVacio = ViewBindings.findChildViewById(rootView, id);
      if (textVacio == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view.
      return new FragmentListaRemesasBinding((FrameLayout) rootView, btnEntregadas, btnPendientes,
          btnTodas, fabNuevaRemesa, grupoFiltro, iconoPrecio, progressRemesas, recyclerRemesas,
          tarjetaPendientes, tarjetaPrecio, textPendientesCantidad, textPendientesMonto,
          textPrecioAccion, textPrecioDetalle, textPrecioHoy, textVacio);
    }
    // Turns the numeric id of the failed lookup into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown unchecked at bind time, so a layout edit that drops or renames an id fails at once
    // here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
