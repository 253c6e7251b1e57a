/*
 * Holds typed references to the five required views of the fragment_buscar_paquete layout,
 * including a TextInputEditText and a RecyclerView, under a FrameLayout root. The two inflate
 * overloads load the layout and pass its root to bind, which is also usable on an already inflated
 * root. bind finds each child by id in a fixed order, then either builds the instance or throws
 * with the first id it failed to find.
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

import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

public final class FragmentBuscarPaqueteBinding implements ViewBinding {
  /**
   * Returned by getRoot; it holds a FrameLayout because bind casts the given root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText editBuscarPaquete;

  @NonNull
  public final ProgressBar progressPaquetes;

  @NonNull
  public final RecyclerView recyclerPaquetes;

  @NonNull
  public final TextView textTotalPaquetes;

  @NonNull
  public final TextView textVacioPaquetes;

  /**
   * Only bind calls this constructor, after all five lookups are non-null.
   */
  private FragmentBuscarPaqueteBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText editBuscarPaquete, @NonNull ProgressBar progressPaquetes,
      @NonNull RecyclerView recyclerPaquetes, @NonNull TextView textTotalPaquetes,
      @NonNull TextView textVacioPaquetes) {
    this.rootView = rootView;
    this.editBuscarPaquete = editBuscarPaquete;
    this.progressPaquetes = progressPaquetes;
    this.recyclerPaquetes = recyclerPaquetes;
    this.textTotalPaquetes = textTotalPaquetes;
    this.textVacioPaquetes = textVacioPaquetes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuscarPaqueteBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuscarPaqueteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the layout root itself; attaching, when
    // asked for, is done on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_buscar_paquete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuscarPaqueteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view not found.
    int id;
    // The first null lookup jumps past the constructor with id still set. For example, if
    // recyclerPaquetes is missing, editBuscarPaquete and progressPaquetes were found, the last two
    // ids are never looked up, and R.id.recyclerPaquetes is reported.
    missingId: {
      id = R.id.editBuscarPaquete;
      TextInputEditText editBuscarPaquete = ViewBindings.findChildViewById(rootView, id);
      if (editBuscarPaquete == null) {
        break missingId;
      }

      id = R.id.progressPaquetes;
      ProgressBar progressPaquetes = ViewBindings.findChildViewById(rootView, id);
      if (progressPaquetes == null) {
        break missingId;
      }

      id = R.id.recyclerPaquetes;
      RecyclerView recyclerPaquetes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPaquetes == null) {
        break missingId;
      }

      id = R.id.textTotalPaquetes;
      TextView textTotalPaquetes = ViewBindings.findChildViewById(rootView, id);
      if (textTotalPaquetes == null) {
        break missingId;
      }

      id = R.id.textVacioPaquetes;
      TextView textVacioPaquetes = ViewBindings.findChildViewById(rootView, id);
      if (textVacioPaquetes == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view given to bind is not a FrameLayout.
      return new FragmentBuscarPaqueteBinding((FrameLayout) rootView, editBuscarPaquete,
          progressPaquetes, recyclerPaquetes, textTotalPaquetes, textVacioPaquetes);
    }
    // getResourceName gives a name such as com.selrovan.entrega:id/recyclerPaquetes, which becomes
    // the tail of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
