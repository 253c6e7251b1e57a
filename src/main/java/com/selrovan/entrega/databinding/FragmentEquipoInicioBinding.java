/*
 * Holds typed references to the team home screen's views. inflate builds the tree from
 * R.layout.fragment_equipo_inicio, and bind then looks up 25 required child views by id in a fixed
 * order before calling the private constructor. Every field is final and non-null once
 * construction finishes, so a screen can read any of them without checks. If a lookup fails, bind
 * stops at that view and throws NullPointerException carrying its resource name. getRoot exposes
 * the NestedScrollView that the whole screen is placed under.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.selrovan.entrega.R;

/**
 * Binds fragment_equipo_inicio, rooted at a NestedScrollView: the summary card (current trip,
 * month, El Toque rates) and the four shortcut grids, each under its category title.
 * barraViajeBrillo moves over barraViaje inside contenedorBarraViaje.
 */
public final class FragmentEquipoInicioBinding implements ViewBinding {
  /**
   * Private so the root is only reached through getRoot, which returns the NestedScrollView type
   * rather than a plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A ProgressBar, so its displayed fill is driven through its progress and max values rather than
   * by resizing the view.
   */
  @NonNull
  public final ProgressBar barraViaje;

  /**
   * Declared as a plain View, so callers get no widget-specific methods here; moving or fading it
   * works through the View properties alone.
   */
  @NonNull
  public final View barraViajeBrillo;

  @NonNull
  public final LinearLayout bloqueTasas;

  @NonNull
  public final Chip chipEstadoViaje;

  /**
   * The FrameLayout parent of the bar pair; in a FrameLayout, children stack in the same area,
   * which is what lets one view sit over the other.
   */
  @NonNull
  public final FrameLayout contenedorBarraViaje;

  /**
   * Each of the four RecyclerView fields is only a container; it shows nothing until the screen
   * sets a layout manager and an adapter on it.
   */
  @NonNull
  public final RecyclerView recyclerAdministracion;

  @NonNull
  public final RecyclerView recyclerEnvios;

  @NonNull
  public final RecyclerView recyclerRemesasCombos;

  @NonNull
  public final RecyclerView recyclerViajesDocs;

  /**
   * The summary card's views are bound as separate fields, so code can change the card's own
   * properties without touching its children.
   */
  @NonNull
  public final MaterialCardView tarjetaResumen;

  @NonNull
  public final TextView textPorEntregarTotal;

  @NonNull
  public final TextView textResumenMes;

  @NonNull
  public final TextView textTasaEur;

  @NonNull
  public final TextView textTasaMlc;

  @NonNull
  public final TextView textTasaUsd;

  @NonNull
  public final TextView textTasasActualizado;

  @NonNull
  public final TextView textViajeEnvios;

  @NonNull
  public final TextView textViajeKg;

  @NonNull
  public final TextView textViajeKgEtiqueta;

  @NonNull
  public final TextView textViajeNombre;

  @NonNull
  public final TextView textViajePie;

  @NonNull
  public final TextView tituloCategoriaAdministracion;

  @NonNull
  public final TextView tituloCategoriaEnvios;

  @NonNull
  public final TextView tituloCategoriaRemesas;

  @NonNull
  public final TextView tituloCategoriaViajes;

  /**
   * Only bind reaches this constructor, so each instance is built from 25 views that were all
   * found, plus the root.
   */
  private FragmentEquipoInicioBinding(@NonNull NestedScrollView rootView,
      @NonNull ProgressBar barraViaje, @NonNull View barraViajeBrillo,
      @NonNull LinearLayout bloqueTasas, @NonNull Chip chipEstadoViaje,
      @NonNull FrameLayout contenedorBarraViaje, @NonNull RecyclerView recyclerAdministracion,
      @NonNull RecyclerView recyclerEnvios, @NonNull RecyclerView recyclerRemesasCombos,
      @NonNull RecyclerView recyclerViajesDocs, @NonNull MaterialCardView tarjetaResumen,
      @NonNull TextView textPorEntregarTotal, @NonNull TextView textResumenMes,
      @NonNull TextView textTasaEur, @NonNull TextView textTasaMlc, @NonNull TextView textTasaUsd,
      @NonNull TextView textTasasActualizado, @NonNull TextView textViajeEnvios,
      @NonNull TextView textViajeKg, @NonNull TextView textViajeKgEtiqueta,
      @NonNull TextView textViajeNombre, @NonNull TextView textViajePie,
      @NonNull TextView tituloCategoriaAdministracion, @NonNull TextView tituloCategoriaEnvios,
      @NonNull TextView tituloCategoriaRemesas, @NonNull TextView tituloCategoriaViajes) {
    this.rootView = rootView;
    this.barraViaje = barraViaje;
    this.barraViajeBrillo = barraViajeBrillo;
    this.bloqueTasas = bloqueTasas;
    this.chipEstadoViaje = chipEstadoViaje;
    this.contenedorBarraViaje = contenedorBarraViaje;
    this.recyclerAdministracion = recyclerAdministracion;
    this.recyclerEnvios = recyclerEnvios;
    this.recyclerRemesasCombos = recyclerRemesasCombos;
    this.recyclerViajesDocs = recyclerViajesDocs;
    this.tarjetaResumen = tarjetaResumen;
    this.textPorEntregarTotal = textPorEntregarTotal;
    this.textResumenMes = textResumenMes;
    this.textTasaEur = textTasaEur;
    this.textTasaMlc = textTasaMlc;
    this.textTasaUsd = textTasaUsd;
    this.textTasasActualizado = textTasasActualizado;
    this.textViajeEnvios = textViajeEnvios;
    this.textViajeKg = textViajeKg;
    this.textViajeKgEtiqueta = textViajeKgEtiqueta;
    this.textViajeNombre = textViajeNombre;
    this.textViajePie = textViajePie;
    this.tituloCategoriaAdministracion = tituloCategoriaAdministracion;
    this.tituloCategoriaEnvios = tituloCategoriaEnvios;
    this.tituloCategoriaRemesas = tituloCategoriaRemesas;
    this.tituloCategoriaViajes = tituloCategoriaViajes;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEquipoInicioBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is not attached, and its XML layout parameters
    // have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEquipoInicioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding by hand keeps one binding path for both cases;
    // giving the parent still applies its layout parameters. A true attachToParent requires a
    // non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_equipo_inicio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so the binding refers to the exact views now inside the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentEquipoInicioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this labeled block with id holding the failing id. Success
    // returns from inside, so the lines after the block only run when a view is absent. The lookup
    // order decides which name is reported when several views are absent: barraViaje is checked
    // first.
    missingId: {
      id = R.id.barraViaje;
      ProgressBar barraViaje = ViewBindings.findChildViewById(rootView, id);
      if (barraViaje == null) {
        break missingId;
      }

      id = R.id.barraViajeBrillo;
      // Stored as View, so any element type with this id satisfies the lookup.
      View barraViajeBrillo = ViewBindings.findChildViewById(rootView, id);
      if (barraViajeBrillo == null) {
        break missingId;
      }

      id = R.id.bloqueTasas;
      LinearLayout bloqueTasas = ViewBindings.findChildViewById(rootView, id);
      if (bloqueTasas == null) {
        break missingId;
      }

      id = R.id.chipEstadoViaje;
      Chip chipEstadoViaje = ViewBindings.findChildViewById(rootView, id);
      if (chipEstadoViaje == null) {
        break missingId;
      }

      id = R.id.contenedorBarraViaje;
      FrameLayout contenedorBarraViaje = ViewBindings.findChildViewById(rootView, id);
      if (contenedorBarraViaje == null) {
        break missingId;
      }

      id = R.id.recyclerAdministracion;
      // The four grids are checked one after another; if, for example, recyclerEnvios alone is
      // absent, the lookups up to recyclerAdministracion succeed and the error names
      // recyclerEnvios.
      RecyclerView recyclerAdministracion = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAdministracion == null) {
        break missingId;
      }

      id = R.id.recyclerEnvios;
      RecyclerView recyclerEnvios = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEnvios == null) {
        break missingId;
      }

      id = R.id.recyclerRemesasCombos;
      RecyclerView recyclerRemesasCombos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRemesasCombos == null) {
        break missingId;
      }

      id = R.id.recyclerViajesDocs;
      RecyclerView recyclerViajesDocs = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViajesDocs == null) {
        break missingId;
      }

      id = R.id.tarjetaResumen;
      // The card is checked after the recyclers, so a layout missing both a recycler and the card
      // reports the recycler.
      MaterialCardView tarjetaResumen = ViewBindings.findChildViewById(rootView, id);
      if (tarjetaResumen == null) {
        break missingId;
      }

      id = R.id.textPorEntregarTotal;
      TextView textPorEntregarTotal = ViewBindings.findChildViewById(rootView, id);
      if (textPorEntregarTotal == null) {
        break missingId;
      }

      id = R.id.textResumenMes;
      TextView textResumenMes = ViewBindings.findChildViewById(rootView, id);
      if (textResumenMes == null) {
        break missingId;
      }

      id = R.id.textTasaEur;
      // The three rate fields and textTasasActualizado are separate TextViews, so each rate can be
      // set on its own without rebuilding the rest.
      TextView textTasaEur = ViewBindings.findChildViewById(rootView, id);
      if (textTasaEur == null) {
        break missingId;
      }

      id = R.id.textTasaMlc;
      TextView textTasaMlc = ViewBindings.findChildViewById(rootView, id);
      if (textTasaMlc == null) {
        break missingId;
      }

      id = R.id.textTasaUsd;
      TextView textTasaUsd = ViewBindings.findChildViewById(rootView, id);
      if (textTasaUsd == null) {
        break missingId;
      }

      id = R.id.textTasasActualizado;
      TextView textTasasActualizado = ViewBindings.findChildViewById(rootView, id);
      if (textTasasActualizado == null) {
        break missingId;
      }

      id = R.id.textViajeEnvios;
      TextView textViajeEnvios = ViewBindings.findChildViewById(rootView, id);
      if (textViajeEnvios == null) {
        break missingId;
      }

      id = R.id.textViajeKg;
      TextView textViajeKg = ViewBindings.findChildViewById(rootView, id);
      if (textViajeKg == null) {
        break missingId;
      }

      id = R.id.textViajeKgEtiqueta;
      // Both the kilogram value and its label are required, so a layout that drops either fails
      // binding instead of leaving a gap.
      TextView textViajeKgEtiqueta = ViewBindings.findChildViewById(rootView, id);
      if (textViajeKgEtiqueta == null) {
        break missingId;
      }

      id = R.id.textViajeNombre;
      TextView textViajeNombre = ViewBindings.findChildViewById(rootView, id);
      if (textViajeNombre == null) {
        break missingId;
      }

      id = R.id.textViajePie;
      TextView textViajePie = ViewBindings.findChildViewById(rootView, id);
      if (textViajePie == null) {
        break missingId;
      }

      id = R.id.tituloCategoriaAdministracion;
      TextView tituloCategoriaAdministracion = ViewBindings.findChildViewById(rootView, id);
      if (tituloCategoriaAdministracion == null) {
        break missingId;
      }

      id = R.id.tituloCategoriaEnvios;
      TextView tituloCategoriaEnvios = ViewBindings.findChildViewById(rootView, id);
      if (tituloCategoriaEnvios == null) {
        break missingId;
      }

      id = R.id.tituloCategoriaRemesas;
      TextView tituloCategoriaRemesas = ViewBindings.findChildViewById(rootView, id);
      if (tituloCategoriaRemesas == null) {
        break missingId;
      }

      id = R.id.tituloCategoriaViajes;
      // Last lookup: if only this title is absent, all 24 earlier lookups succeed, id ends as
      // R.id.tituloCategoriaViajes, and the message ends with "id/tituloCategoriaViajes".
      TextView tituloCategoriaViajes = ViewBindings.findChildViewById(rootView, id);
      if (tituloCategoriaViajes == null) {
        break missingId;
      }

      // The cast requires the root to be a NestedScrollView; any other root type throws
      // ClassCastException only after all 25 lookups have passed.
      return new FragmentEquipoInicioBinding((NestedScrollView) rootView, barraViaje,
          barraViajeBrillo, bloqueTasas, chipEstadoViaje, contenedorBarraViaje,
          recyclerAdministracion, recyclerEnvios, recyclerRemesasCombos, recyclerViajesDocs,
          tarjetaResumen, textPorEntregarTotal, textResumenMes, textTasaEur, textTasaMlc,
          textTasaUsd, textTasasActualizado, textViajeEnvios, textViajeKg, textViajeKgEtiqueta,
          textViajeNombre, textViajePie, tituloCategoriaAdministracion, tituloCategoriaEnvios,
          tituloCategoriaRemesas, tituloCategoriaViajes);
    }
    // getResourceName turns the numeric id left by the failed lookup into its readable
    // "package:id/name" form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
