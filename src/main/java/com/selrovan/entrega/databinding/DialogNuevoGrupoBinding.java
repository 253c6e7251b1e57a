/*
 * Gives typed access to the views of the dialog_nuevo_grupo layout: two buttons, a name input and
 * a member list. The inflate overloads build the view tree and pass it to bind. bind looks up each
 * required child once and either returns a binding holding all four references or throws.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

public final class DialogNuevoGrupoBinding implements ViewBinding {
  /**
   * Held only for getRoot. bind casts the given root to LinearLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancelarGrupo;

  @NonNull
  public final MaterialButton btnCrearGrupo;

  @NonNull
  public final TextInputEditText editNombreGrupo;

  @NonNull
  public final RecyclerView recyclerMiembros;

  private DialogNuevoGrupoBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelarGrupo, @NonNull MaterialButton btnCrearGrupo,
      @NonNull TextInputEditText editNombreGrupo, @NonNull RecyclerView recyclerMiembros) {
    this.rootView = rootView;
    this.btnCancelarGrupo = btnCancelarGrupo;
    this.btnCrearGrupo = btnCrearGrupo;
    this.editNombreGrupo = editNombreGrupo;
    this.recyclerMiembros = recyclerMiembros;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNuevoGrupoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNuevoGrupoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the layout root rather than the
    // parent. The parent only supplies layout params, and addView attaches afterwards.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_nuevo_grupo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNuevoGrupoBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id on the first absent view and skips
    // the rest. For example, with both buttons present but no editNombreGrupo, the error names
    // editNombreGrupo and recyclerMiembros is never searched.
    missingId: {
      id = R.id.btnCancelarGrupo;
      MaterialButton btnCancelarGrupo = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelarGrupo == null) {
        break missingId;
      }

      id = R.id.btnCrearGrupo;
      MaterialButton btnCrearGrupo = ViewBindings.findChildViewById(rootView, id);
      if (btnCrearGrupo == null) {
        break missingId;
      }

      id = R.id.editNombreGrupo;
      TextInputEditText editNombreGrupo = ViewBindings.findChildViewById(rootView, id);
      if (editNombreGrupo == null) {
        break missingId;
      }

      id = R.id.recyclerMiembros;
      RecyclerView recyclerMiembros = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMiembros == null) {
        break missingId;
      }

      return new DialogNuevoGrupoBinding((LinearLayout) rootView, btnCancelarGrupo, btnCrearGrupo,
          editNombreGrupo, recyclerMiembros);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
