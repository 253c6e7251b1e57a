/*
 * Binds the requests list layout, a FrameLayout root holding a progress bar, a RecyclerView and an
 * empty-state text view. inflate creates the tree and passes its root to bind, which finds those
 * three children by id in order. bind returns a new instance only when all three exist; otherwise
 * it throws a NullPointerException naming the first id it could not find.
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

import com.selrovan.entrega.R;

public final class FragmentSolicitudesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressCargando;

  @NonNull
  public final RecyclerView recyclerSolicitudes;

  @NonNull
  public final TextView textVacio;

  /**
   * Private, so instances come only from bind, and every field is therefore non-null.
   */
  private FragmentSolicitudesBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressCargando, @NonNull RecyclerView recyclerSolicitudes,
      @NonNull TextView textVacio) {
    this.rootView = rootView;
    this.progressCargando = progressCargando;
    this.recyclerSolicitudes = recyclerSolicitudes;
    this.textVacio = textVacio;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSolicitudesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent; the caller must place getRoot into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSolicitudesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, but attaching is always left to the explicit addView
    // below.
    View root = inflater.inflate(R.layout.fragment_solicitudes, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSolicitudesBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with id set to the missing view.
    int id;
    // If progressCargando is found but recyclerSolicitudes is not, id stays at
    // R.id.recyclerSolicitudes and textVacio is never searched.
    missingId: {
      id = R.id.progressCargando;
      ProgressBar progressCargando = ViewBindings.findChildViewById(rootView, id);
      if (progressCargando == null) {
        break missingId;
      }

      id = R.id.recyclerSolicitudes;
      RecyclerView recyclerSolicitudes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSolicitudes == null) {
        break missingId;
      }

      id = R.id.textVacio;
      TextView textVacio = ViewBindings.findChildViewById(rootView, id);
      if (textVacio == null) {
        break missingId;
      }

      // The cast requires the bound view to be the FrameLayout root of this layout; any other type
      // raises a ClassCastException here.
      return new FragmentSolicitudesBinding((FrameLayout) rootView, progressCargando,
          recyclerSolicitudes, textVacio);
    }
    // The full resource name, such as one ending in id/textVacio, makes the message point at the
    // layout entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
