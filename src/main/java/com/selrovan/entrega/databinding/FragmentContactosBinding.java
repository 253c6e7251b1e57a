/*
 * Gives typed access to the seven widgets of the fragment_contactos layout, whose top view is a
 * FrameLayout. Callers get an instance from inflate, which inflates the layout and then calls
 * bind, or from bind on a view already inflated from it. bind searches for the seven ids in
 * declaration order. It either returns a binding with every field set or throws a
 * NullPointerException naming the first id not found.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

public final class FragmentContactosBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnImportar;

  @NonNull
  public final MaterialButton btnNuevoContacto;

  @NonNull
  public final TextInputEditText editBuscar;

  @NonNull
  public final ProgressBar progressCargando;

  @NonNull
  public final RecyclerView recyclerContactos;

  @NonNull
  public final TextView textTotal;

  @NonNull
  public final TextView textVacio;

  /**
   * Only bind calls this private constructor, after every lookup has passed, so no field can be
   * null.
   */
  private FragmentContactosBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnImportar, @NonNull MaterialButton btnNuevoContacto,
      @NonNull TextInputEditText editBuscar, @NonNull ProgressBar progressCargando,
      @NonNull RecyclerView recyclerContactos, @NonNull TextView textTotal,
      @NonNull TextView textVacio) {
    this.rootView = rootView;
    this.btnImportar = btnImportar;
    this.btnNuevoContacto = btnNuevoContacto;
    this.editBuscar = editBuscar;
    this.progressCargando = progressCargando;
    this.recyclerContactos = recyclerContactos;
    this.textTotal = textTotal;
    this.textVacio = textVacio;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactosBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false: the top FrameLayout is left unattached and
    // its layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes inflate return the FrameLayout itself, which bind needs to cast.
    // parent only lends layout parameters here.
    View root = inflater.inflate(R.layout.fragment_contactos, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactosBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnImportar;
      MaterialButton btnImportar = ViewBindings.findChildViewById(rootView, id);
      if (btnImportar == null) {
        break missingId;
      }

      id = R.id.btnNuevoContacto;
      MaterialButton btnNuevoContacto = ViewBindings.findChildViewById(rootView, id);
      if (btnNuevoContacto == null) {
        break missingId;
      }

      id = R.id.editBuscar;
      TextInputEditText editBuscar = ViewBindings.findChildViewById(rootView, id);
      if (editBuscar == null) {
        break missingId;
      }

      id = R.id.progressCargando;
      ProgressBar progressCargando = ViewBindings.findChildViewById(rootView, id);
      if (progressCargando == null) {
        break missingId;
      }

      id = R.id.recyclerContactos;
      RecyclerView recyclerContactos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContactos == null) {
        break missingId;
      }

      id = R.id.textTotal;
      TextView textTotal = ViewBindings.findChildViewById(rootView, id);
      if (textTotal == null) {
        break missingId;
      }

      id = R.id.textVacio;
      TextView textVacio = ViewBindings.findChildViewById(rootView, id);
      if (textVacio == null) {
        // textVacio is the last lookup, so the block is left here only when the six views before
        // it were all found.
        break missingId;
      }

      // The cast needs rootView to be a FrameLayout; bind given another view type fails here with
      // ClassCastException.
      return new FragmentContactosBinding((FrameLayout) rootView, btnImportar, btnNuevoContacto,
          editBuscar, progressCargando, recyclerContactos, textTotal, textVacio);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into a
    // readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
