/*
 * Gives typed access to the view_cliente_selector layout, a MaterialCardView root holding an
 * add-client button and an autocomplete text field. The inflate overloads create the tree and hand
 * it to bind. bind resolves both children by id and throws if either is missing, so every public
 * field is non-null once an instance exists.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.selrovan.entrega.R;

public final class ViewClienteSelectorBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnAgregarCliente;

  @NonNull
  public final AutoCompleteTextView editCliente;

  private ViewClienteSelectorBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnAgregarCliente, @NonNull AutoCompleteTextView editCliente) {
    this.rootView = rootView;
    this.btnAgregarCliente = btnAgregarCliente;
    this.editCliente = editCliente;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewClienteSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewClienteSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Any attaching is done afterwards by addView,
    // so a true attachToParent needs a real parent.
    View root = inflater.inflate(R.layout.view_cliente_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewClienteSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order: button first, then text field. A break exits this block with
    // id still set to the lookup that failed, and the message below reports that id.
    missingId: {
      id = R.id.btnAgregarCliente;
      ImageButton btnAgregarCliente = ViewBindings.findChildViewById(rootView, id);
      if (btnAgregarCliente == null) {
        break missingId;
      }

      id = R.id.editCliente;
      AutoCompleteTextView editCliente = ViewBindings.findChildViewById(rootView, id);
      if (editCliente == null) {
        break missingId;
      }

      // The card is both the root and the cast target, so the layout must have a MaterialCardView
      // at its top.
      return new ViewClienteSelectorBinding((MaterialCardView) rootView, btnAgregarCliente,
          editCliente);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName converts the numeric id into its readable resource name, so the message
    // shows which child the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
