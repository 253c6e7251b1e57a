/*
 * Binds the activity_main layout: a CoordinatorLayout root and seventeen required descendants.
 * These include an AppBarLayout, a Toolbar, a SwipeRefreshLayout, a RecyclerView, three
 * MaterialCardViews and five TextViews. Inflation flows into bind, which searches for each id in
 * turn and stops at the first miss, and only a complete set reaches the private constructor. Every
 * field is final and public, so callers read views straight from the binding instead of looking
 * them up again.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.selrovan.entrega.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private and surfaced through getRoot, whose return type is narrowed to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialCardView cardActionChat;

  @NonNull
  public final MaterialCardView cardActionInventory;

  @NonNull
  public final MaterialCardView cardActionScan;

  @NonNull
  public final LinearLayout cardResumenReparto;

  @NonNull
  public final ExtendedFloatingActionButton fabNew;

  @NonNull
  public final FrameLayout heroIcon;

  @NonNull
  public final ImageView imgVacio;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final RecyclerView recyclerEntregas;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView textResumenReparto;

  @NonNull
  public final TextView textRutasReparto;

  @NonNull
  public final TextView textStatGanancia;

  @NonNull
  public final TextView textStatPendientes;

  @NonNull
  public final TextView textStatRutas;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reachable only from bind, so every field holds a view that was actually found; the constructor
   * just stores the references.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull MaterialCardView cardActionChat, @NonNull MaterialCardView cardActionInventory,
      @NonNull MaterialCardView cardActionScan, @NonNull LinearLayout cardResumenReparto,
      @NonNull ExtendedFloatingActionButton fabNew, @NonNull FrameLayout heroIcon,
      @NonNull ImageView imgVacio, @NonNull LinearLayout layoutEmpty,
      @NonNull RecyclerView recyclerEntregas, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView textResumenReparto, @NonNull TextView textRutasReparto,
      @NonNull TextView textStatGanancia, @NonNull TextView textStatPendientes,
      @NonNull TextView textStatRutas, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cardActionChat = cardActionChat;
    this.cardActionInventory = cardActionInventory;
    this.cardActionScan = cardActionScan;
    this.cardResumenReparto = cardResumenReparto;
    this.fabNew = fabNew;
    this.heroIcon = heroIcon;
    this.imgVacio = imgVacio;
    this.layoutEmpty = layoutEmpty;
    this.recyclerEntregas = recyclerEntregas;
    this.swipeRefresh = swipeRefresh;
    this.textResumenReparto = textResumenReparto;
    this.textRutasReparto = textRutasReparto;
    this.textStatGanancia = textStatGanancia;
    this.textStatPendientes = textStatPendientes;
    this.textStatRutas = textStatRutas;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the view stays detached, and there is no
    // parent for resolving the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root, not the parent. A parent,
    // when present, still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Attachment is done by hand before bind. A null parent combined with attachToParent true
      // throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // The seventeen lookups run in field order, appBar first and toolbar last, so a layout lacking
    // both fabNew and toolbar reports fabNew.
    missingId: {
      id = R.id.appBar;
      // The found view is cast to the declared type on assignment. A view with this id but another
      // class therefore throws ClassCastException instead of the missing-view error, and the same
      // holds for every lookup below.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cardActionChat;
      MaterialCardView cardActionChat = ViewBindings.findChildViewById(rootView, id);
      if (cardActionChat == null) {
        break missingId;
      }

      id = R.id.cardActionInventory;
      MaterialCardView cardActionInventory = ViewBindings.findChildViewById(rootView, id);
      if (cardActionInventory == null) {
        break missingId;
      }

      id = R.id.cardActionScan;
      MaterialCardView cardActionScan = ViewBindings.findChildViewById(rootView, id);
      if (cardActionScan == null) {
        break missingId;
      }

      id = R.id.cardResumenReparto;
      LinearLayout cardResumenReparto = ViewBindings.findChildViewById(rootView, id);
      if (cardResumenReparto == null) {
        break missingId;
      }

      id = R.id.fabNew;
      ExtendedFloatingActionButton fabNew = ViewBindings.findChildViewById(rootView, id);
      if (fabNew == null) {
        break missingId;
      }

      id = R.id.heroIcon;
      FrameLayout heroIcon = ViewBindings.findChildViewById(rootView, id);
      if (heroIcon == null) {
        break missingId;
      }

      id = R.id.imgVacio;
      ImageView imgVacio = ViewBindings.findChildViewById(rootView, id);
      if (imgVacio == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.recyclerEntregas;
      // RecyclerView comes from a separate library, so the layout must use that exact class or a
      // subclass, or the cast on assignment fails.
      RecyclerView recyclerEntregas = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEntregas == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      // The SwipeRefreshLayout is found by id like any other descendant; its nesting relative to
      // recyclerEntregas does not affect the lookup.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.textResumenReparto;
      TextView textResumenReparto = ViewBindings.findChildViewById(rootView, id);
      if (textResumenReparto == null) {
        break missingId;
      }

      id = R.id.textRutasReparto;
      TextView textRutasReparto = ViewBindings.findChildViewById(rootView, id);
      if (textRutasReparto == null) {
        break missingId;
      }

      id = R.id.textStatGanancia;
      TextView textStatGanancia = ViewBindings.findChildViewById(rootView, id);
      if (textStatGanancia == null) {
        break missingId;
      }

      id = R.id.textStatPendientes;
      TextView textStatPendientes = ViewBindings.findChildViewById(rootView, id);
      if (textStatPendientes == null) {
        break missingId;
      }

      id = R.id.textStatRutas;
      TextView textStatRutas = ViewBindings.findChildViewById(rootView, id);
      if (textStatRutas == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting rootView assumes the layout root is a CoordinatorLayout. It is the last step,
      // reached only once all seventeen children exist.
      return new ActivityMainBinding((CoordinatorLayout) rootView, appBar, cardActionChat,
          cardActionInventory, cardActionScan, cardResumenReparto, fabNew, heroIcon, imgVacio,
          layoutEmpty, recyclerEntregas, swipeRefresh, textResumenReparto, textRutasReparto,
          textStatGanancia, textStatPendientes, textStatRutas, toolbar);
    }
    // The name has the form package:type/entry, for example
    // com.selrovan.entrega:id/recyclerEntregas.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
