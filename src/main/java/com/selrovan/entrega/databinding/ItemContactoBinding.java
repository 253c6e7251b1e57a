/*
 * Gives typed access to the four text views of the item_contacto layout under its LinearLayout
 * root. A row is obtained by inflating through either inflate overload or by binding an existing
 * tree, and both routes check every child in bind before returning.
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

import com.selrovan.entrega.R;

public final class ItemContactoBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view that was inflated or passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textEnvios;

  @NonNull
  public final TextView textInicial;

  @NonNull
  public final TextView textNombre;

  @NonNull
  public final TextView textTelefono;

  private ItemContactoBinding(@NonNull LinearLayout rootView, @NonNull TextView textEnvios,
      @NonNull TextView textInicial, @NonNull TextView textNombre, @NonNull TextView textTelefono) {
    this.rootView = rootView;
    this.textEnvios = textEnvios;
    this.textInicial = textInicial;
    this.textNombre = textNombre;
    this.textTelefono = textTelefono;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_contacto, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which assumes parent is non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labeled block holds the success path; breaking out skips the return and falls through to
    // the error with id already set, for example to textInicial when textEnvios exists but
    // textInicial does not.
    missingId: {
      id = R.id.textEnvios;
      TextView textEnvios = ViewBindings.findChildViewById(rootView, id);
      if (textEnvios == null) {
        break missingId;
      }

      id = R.id.textInicial;
      TextView textInicial = ViewBindings.findChildViewById(rootView, id);
      if (textInicial == null) {
        break missingId;
      }

      id = R.id.textNombre;
      TextView textNombre = ViewBindings.findChildViewById(rootView, id);
      if (textNombre == null) {
        break missingId;
      }

      id = R.id.textTelefono;
      TextView textTelefono = ViewBindings.findChildViewById(rootView, id);
      if (textTelefono == null) {
        break missingId;
      }

      return new ItemContactoBinding((LinearLayout) rootView, textEnvios, textInicial, textNombre,
          textTelefono);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name, so a missing child is identified
    // by name rather than by its numeric value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
