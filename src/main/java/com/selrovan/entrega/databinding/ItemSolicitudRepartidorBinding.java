/*
 * Binds one item_solicitud_repartidor row: an ImageView and three text views under a LinearLayout.
 * Both inflate overloads feed bind, which checks every child and throws a NullPointerException
 * naming the first missing id. A returned binding therefore never holds a null view.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovan.entrega.R;

/**
 * Enlaces de vista para {@code item_solicitud_repartidor.xml}.
 */
public final class ItemSolicitudRepartidorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgFoto;

  @NonNull
  public final TextView textNombre;

  @NonNull
  public final TextView textPendiente;

  @NonNull
  public final TextView textTelefono;

  /**
   * Private. Instances come only from bind, after imgFoto, textNombre, textPendiente and
   * textTelefono have all been found.
   */
  private ItemSolicitudRepartidorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgFoto, @NonNull TextView textNombre, @NonNull TextView textPendiente,
      @NonNull TextView textTelefono) {
    this.rootView = rootView;
    this.imgFoto = imgFoto;
    this.textNombre = textNombre;
    this.textPendiente = textPendiente;
    this.textTelefono = textTelefono;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSolicitudRepartidorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSolicitudRepartidorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here. When attachToParent is true, the
    // view is attached by the explicit addView below, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.item_solicitud_repartidor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSolicitudRepartidorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks run in the order imgFoto, textNombre, textPendiente, textTelefono. A row with no
    // textPendiente stops at the third, leaving id set to R.id.textPendiente for the message.
    missingId: {
      id = R.id.imgFoto;
      ImageView imgFoto = ViewBindings.findChildViewById(rootView, id);
      if (imgFoto == null) {
        break missingId;
      }

      id = R.id.textNombre;
      TextView textNombre = ViewBindings.findChildViewById(rootView, id);
      if (textNombre == null) {
        break missingId;
      }

      id = R.id.textPendiente;
      TextView textPendiente = ViewBindings.findChildViewById(rootView, id);
      if (textPendiente == null) {
        break missingId;
      }

      id = R.id.textTelefono;
      TextView textTelefono = ViewBindings.findChildViewById(rootView, id);
      if (textTelefono == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view whose root has another type throws
      // ClassCastException.
      return new ItemSolicitudRepartidorBinding((LinearLayout) rootView, imgFoto, textNombre,
          textPendiente, textTelefono);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
