/*
 * Binds the item_documento_paquete layout, whose root is a MaterialCardView rather than a
 * LinearLayout, to a button and three text views held in public final fields. Instances come only
 * from bind, reached directly or through inflate, and bind refuses to build one unless every child
 * is present.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.selrovan.entrega.R;

public final class ItemDocumentoPaqueteBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView, so getRoot returns the card itself and callers can use card methods
   * without casting.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Declared as MaterialButton; the layout's view with this id must be that class or a subclass
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final MaterialButton btnElegirDocumento;

  @NonNull
  public final TextView textDocumentoDestinatario;

  @NonNull
  public final TextView textDocumentoDetalle;

  @NonNull
  public final TextView textDocumentoFolio;

  private ItemDocumentoPaqueteBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnElegirDocumento,
      @NonNull TextView textDocumentoDestinatario, @NonNull TextView textDocumentoDetalle,
      @NonNull TextView textDocumentoFolio) {
    this.rootView = rootView;
    this.btnElegirDocumento = btnElegirDocumento;
    this.textDocumentoDestinatario = textDocumentoDestinatario;
    this.textDocumentoDetalle = textDocumentoDetalle;
    this.textDocumentoFolio = textDocumentoFolio;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentoPaqueteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentoPaqueteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false and handled below, so parent only supplies layout params;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_documento_paquete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentoPaqueteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The button is looked up first, then the three text views; the first null stops the search
    // with id set to that child.
    missingId: {
      id = R.id.btnElegirDocumento;
      MaterialButton btnElegirDocumento = ViewBindings.findChildViewById(rootView, id);
      if (btnElegirDocumento == null) {
        break missingId;
      }

      id = R.id.textDocumentoDestinatario;
      TextView textDocumentoDestinatario = ViewBindings.findChildViewById(rootView, id);
      if (textDocumentoDestinatario == null) {
        break missingId;
      }

      id = R.id.textDocumentoDetalle;
      TextView textDocumentoDetalle = ViewBindings.findChildViewById(rootView, id);
      if (textDocumentoDetalle == null) {
        break missingId;
      }

      id = R.id.textDocumentoFolio;
      TextView textDocumentoFolio = ViewBindings.findChildViewById(rootView, id);
      if (textDocumentoFolio == null) {
        break missingId;
      }

      // Here the root is cast to MaterialCardView, so binding a tree whose root is another type
      // raises ClassCastException.
      return new ItemDocumentoPaqueteBinding((MaterialCardView) rootView, btnElegirDocumento,
          textDocumentoDestinatario, textDocumentoDetalle, textDocumentoFolio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
