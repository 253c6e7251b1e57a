/*
 * Wraps one item_usuario row with typed references to its dotEstado view, the SwitchMaterial
 * switchActivo and four text views. Inflation through either overload ends in bind, which resolves
 * all six children in declaration order before the private constructor runs. A missing child ends
 * the process with a NullPointerException instead of a partial binding. getRoot returns the
 * LinearLayout the children were found in.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.selrovan.entrega.R;

/**
 * Enlaces de vista para {@code item_usuario.xml}.
 */
public final class ItemUsuarioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so bind accepts any view type under the dotEstado id.
   */
  @NonNull
  public final View dotEstado;

  /**
   * bind assigns the found view to a SwitchMaterial, so a view of another class under switchActivo
   * fails with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final SwitchMaterial switchActivo;

  @NonNull
  public final TextView textAvatar;

  @NonNull
  public final TextView textEntregados;

  @NonNull
  public final TextView textEstado;

  @NonNull
  public final TextView textNombre;

  private ItemUsuarioBinding(@NonNull LinearLayout rootView, @NonNull View dotEstado,
      @NonNull SwitchMaterial switchActivo, @NonNull TextView textAvatar,
      @NonNull TextView textEntregados, @NonNull TextView textEstado,
      @NonNull TextView textNombre) {
    this.rootView = rootView;
    this.dotEstado = dotEstado;
    this.switchActivo = switchActivo;
    this.textAvatar = textAvatar;
    this.textEntregados = textEntregados;
    this.textEstado = textEstado;
    this.textNombre = textNombre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUsuarioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsuarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the inflater returns the row's own root, which is what bind expects.
    // The parent only contributes layout params.
    View root = inflater.inflate(R.layout.item_usuario, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsuarioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before every lookup, so after a break it names the failing child. With no
    // textEntregados the block stops at the fourth check, and the three earlier results are
    // discarded.
    missingId: {
      id = R.id.dotEstado;
      View dotEstado = ViewBindings.findChildViewById(rootView, id);
      if (dotEstado == null) {
        break missingId;
      }

      id = R.id.switchActivo;
      SwitchMaterial switchActivo = ViewBindings.findChildViewById(rootView, id);
      if (switchActivo == null) {
        break missingId;
      }

      id = R.id.textAvatar;
      TextView textAvatar = ViewBindings.findChildViewById(rootView, id);
      if (textAvatar == null) {
        break missingId;
      }

      id = R.id.textEntregados;
      TextView textEntregados = ViewBindings.findChildViewById(rootView, id);
      if (textEntregados == null) {
        break missingId;
      }

      id = R.id.textEstado;
      TextView textEstado = ViewBindings.findChildViewById(rootView, id);
      if (textEstado == null) {
        break missingId;
      }

      id = R.id.textNombre;
      TextView textNombre = ViewBindings.findChildViewById(rootView, id);
      if (textNombre == null) {
        break missingId;
      }

      return new ItemUsuarioBinding((LinearLayout) rootView, dotEstado, switchActivo, textAvatar,
          textEntregados, textEstado, textNombre);
    }
    // The resource name makes the message readable, ending in something like
    // package:id/textEntregados rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
