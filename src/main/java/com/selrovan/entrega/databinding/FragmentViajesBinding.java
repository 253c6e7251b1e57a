/*
 * Binds the trips list layout, a FrameLayout root containing an extended floating action button, a
 * progress bar, a RecyclerView and an empty-state text view. inflate creates the tree and passes
 * its root to bind. bind finds the four children by id in the declared order and constructs the
 * instance only when every one is present. Otherwise it throws a NullPointerException with the
 * resource name of the first child it could not find.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.selrovan.entrega.R;

public final class FragmentViajesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fabGastoViaje;

  @NonNull
  public final ProgressBar progressCargando;

  @NonNull
  public final RecyclerView recyclerViajes;

  @NonNull
  public final TextView textVacio;

  /**
   * Private so that bind, which checks every child first, is the only source of instances; all
   * four view fields are thus non-null.
   */
  private FragmentViajesBinding(@NonNull FrameLayout rootView,
      @NonNull ExtendedFloatingActionButton fabGastoViaje, @NonNull ProgressBar progressCargando,
      @NonNull RecyclerView recyclerViajes, @NonNull TextView textVacio) {
    this.rootView = rootView;
    this.fabGastoViaje = fabGastoViaje;
    this.progressCargando = progressCargando;
    this.recyclerViajes = recyclerViajes;
    this.textVacio = textVacio;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViajesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached; the caller is responsible for adding getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViajesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent contributes only layout parameters;
    // the optional add is performed separately below.
    View root = inflater.inflate(R.layout.fragment_viajes, parent, false);
    if (attachToParent) {
      // Calling this with attachToParent true requires a non-null parent, because addView is
      // invoked on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViajesBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with id set to the missing view.
    int id;
    // The floating button is checked first, so if it is missing the reported id is
    // R.id.fabGastoViaje, even when the list and text views are missing too.
    missingId: {
      id = R.id.fabGastoViaje;
      ExtendedFloatingActionButton fabGastoViaje = ViewBindings.findChildViewById(rootView, id);
      if (fabGastoViaje == null) {
        break missingId;
      }

      id = R.id.progressCargando;
      ProgressBar progressCargando = ViewBindings.findChildViewById(rootView, id);
      if (progressCargando == null) {
        break missingId;
      }

      id = R.id.recyclerViajes;
      RecyclerView recyclerViajes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViajes == null) {
        break missingId;
      }

      id = R.id.textVacio;
      TextView textVacio = ViewBindings.findChildViewById(rootView, id);
      if (textVacio == null) {
        break missingId;
      }

      // Reached only once all four lookups succeed. The cast then requires the bound view to be
      // the layout's FrameLayout root, and throws a ClassCastException otherwise.
      return new FragmentViajesBinding((FrameLayout) rootView, fabGastoViaje, progressCargando,
          recyclerViajes, textVacio);
    }
    // The resource name, in package:type/entry form, replaces the numeric id in the message so the
    // absent view can be located in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
