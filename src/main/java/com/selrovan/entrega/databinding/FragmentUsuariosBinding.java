/*
 * Binds the users list layout, a FrameLayout root with a progress bar, a RecyclerView and an
 * empty-state text view, to typed fields. inflate builds the tree and forwards its root to bind.
 * bind resolves the three children by id in a fixed order and either constructs the instance or
 * throws a NullPointerException naming the first id that was absent.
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

public final class FragmentUsuariosBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressCargando;

  @NonNull
  public final RecyclerView recyclerUsuarios;

  @NonNull
  public final TextView textVacio;

  /**
   * Reachable only from bind, which calls it after all three lookups succeed, so no field can be
   * null.
   */
  private FragmentUsuariosBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressCargando, @NonNull RecyclerView recyclerUsuarios,
      @NonNull TextView textVacio) {
    this.rootView = rootView;
    this.progressCargando = progressCargando;
    this.recyclerUsuarios = recyclerUsuarios;
    this.textVacio = textVacio;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUsuariosBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the root is returned loose for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsuariosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it supply the root's layout parameters, while attaching is done
    // explicitly below rather than by the inflater.
    View root = inflater.inflate(R.layout.fragment_usuarios, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsuariosBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with id set to the missing view.
    int id;
    // The order of the lookups decides which id is reported. If both progressCargando and
    // recyclerUsuarios are missing, only progressCargando is named, because the first break ends
    // the search.
    missingId: {
      id = R.id.progressCargando;
      ProgressBar progressCargando = ViewBindings.findChildViewById(rootView, id);
      if (progressCargando == null) {
        break missingId;
      }

      id = R.id.recyclerUsuarios;
      RecyclerView recyclerUsuarios = ViewBindings.findChildViewById(rootView, id);
      if (recyclerUsuarios == null) {
        break missingId;
      }

      id = R.id.textVacio;
      TextView textVacio = ViewBindings.findChildViewById(rootView, id);
      if (textVacio == null) {
        break missingId;
      }

      // The root must actually be a FrameLayout; a view of another type fails the cast with a
      // ClassCastException after all lookups have passed.
      return new FragmentUsuariosBinding((FrameLayout) rootView, progressCargando,
          recyclerUsuarios, textVacio);
    }
    // Turns the id into its package:type/entry name so the failure message shows which layout
    // entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
