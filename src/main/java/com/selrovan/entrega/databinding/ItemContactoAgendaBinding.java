/*
 * Wraps the item_contacto_agenda layout, a LinearLayout root with a Material checkbox and two text
 * views, exposing each child as a public final field once bind has found all of them.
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

import com.google.android.material.checkbox.MaterialCheckBox;
import com.selrovan.entrega.R;

public final class ItemContactoAgendaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as MaterialCheckBox, so the layout's view with this id must be that class or a
   * subclass.
   */
  @NonNull
  public final MaterialCheckBox checkElegido;

  @NonNull
  public final TextView textNombre;

  @NonNull
  public final TextView textTelefono;

  private ItemContactoAgendaBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox checkElegido, @NonNull TextView textNombre,
      @NonNull TextView textTelefono) {
    this.rootView = rootView;
    this.checkElegido = checkElegido;
    this.textNombre = textNombre;
    this.textTelefono = textTelefono;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactoAgendaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactoAgendaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the following step so the view is added only on request; that path
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_contacto_agenda, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactoAgendaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Three lookups, each recording its id first; a missing checkElegido stops the search before
    // the text views are examined.
    missingId: {
      id = R.id.checkElegido;
      MaterialCheckBox checkElegido = ViewBindings.findChildViewById(rootView, id);
      if (checkElegido == null) {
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

      // All three children exist at this point; the root itself must be a LinearLayout for the
      // cast.
      return new ItemContactoAgendaBinding((LinearLayout) rootView, checkElegido, textNombre,
          textTelefono);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
