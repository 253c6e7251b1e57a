/*
 * Gives typed access to the four widgets of the fragment_conversaciones layout, whose top view is
 * a CoordinatorLayout. inflate inflates the layout and passes its top view to bind. bind looks
 * each id up in a fixed order and either builds the binding with all four fields set or throws,
 * naming the first missing id.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.selrovan.entrega.R;

public final class FragmentConversacionesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fabNuevoGrupo;

  @NonNull
  public final RecyclerView recyclerConversaciones;

  @NonNull
  public final SwipeRefreshLayout refrescoConversaciones;

  @NonNull
  public final TextView textSinConversaciones;

  /**
   * Private, so a binding exists only after bind has found all four views.
   */
  private FragmentConversacionesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton fabNuevoGrupo,
      @NonNull RecyclerView recyclerConversaciones,
      @NonNull SwipeRefreshLayout refrescoConversaciones,
      @NonNull TextView textSinConversaciones) {
    this.rootView = rootView;
    this.fabNuevoGrupo = fabNuevoGrupo;
    this.recyclerConversaciones = recyclerConversaciones;
    this.refrescoConversaciones = refrescoConversaciones;
    this.textSinConversaciones = textSinConversaciones;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversacionesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the CoordinatorLayout's own layout_ attributes are not applied and it
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversacionesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the CoordinatorLayout rather than parent. A true
    // attachToParent then calls addView on parent, which must be non-null.
    View root = inflater.inflate(R.layout.fragment_conversaciones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversacionesBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fabNuevoGrupo;
      // Lookup order fixes which id is reported when several are absent. With fabNuevoGrupo and
      // textSinConversaciones both missing, the exception names fabNuevoGrupo.
      ExtendedFloatingActionButton fabNuevoGrupo = ViewBindings.findChildViewById(rootView, id);
      if (fabNuevoGrupo == null) {
        break missingId;
      }

      id = R.id.recyclerConversaciones;
      RecyclerView recyclerConversaciones = ViewBindings.findChildViewById(rootView, id);
      if (recyclerConversaciones == null) {
        break missingId;
      }

      id = R.id.refrescoConversaciones;
      SwipeRefreshLayout refrescoConversaciones = ViewBindings.findChildViewById(rootView, id);
      if (refrescoConversaciones == null) {
        break missingId;
      }

      id = R.id.textSinConversaciones;
      TextView textSinConversaciones = ViewBindings.findChildViewById(rootView, id);
      if (textSinConversaciones == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout, or this cast throws ClassCastException instead of
      // the missing-view exception.
      return new FragmentConversacionesBinding((CoordinatorLayout) rootView, fabNuevoGrupo,
          recyclerConversaciones, refrescoConversaciones, textSinConversaciones);
    }
    // Only reached through a break, with id left at the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
