/*
 * Holds the seven child views of the item_entrega layout, two images and five text views under a
 * LinearLayout root, as public final fields. inflate creates the tree and passes it to bind, which
 * looks each child up once and builds the binding only when all seven exist; otherwise it throws,
 * naming the first absent one.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.selrovan.entrega.R;

public final class ItemEntregaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconoEstado;

  /**
   * Declared as ShapeableImageView, so the layout's imgThumb view must be of that Material class
   * or a subclass.
   */
  @NonNull
  public final ShapeableImageView imgThumb;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textRecipient;

  @NonNull
  public final TextView textShipmentId;

  @NonNull
  public final TextView textStatus;

  private ItemEntregaBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconoEstado,
      @NonNull ShapeableImageView imgThumb, @NonNull TextView textDate,
      @NonNull TextView textError, @NonNull TextView textRecipient,
      @NonNull TextView textShipmentId, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.iconoEstado = iconoEstado;
    this.imgThumb = imgThumb;
    this.textDate = textDate;
    this.textError = textError;
    this.textRecipient = textRecipient;
    this.textShipmentId = textShipmentId;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEntregaBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEntregaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent, if any, only provides layout params, and the
    // next step adds the root when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_entrega, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEntregaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Seven lookups in field order; for a layout lacking textError and textStatus, the first three
    // pass, the search stops at textError, and textStatus is never checked.
    missingId: {
      id = R.id.iconoEstado;
      ImageView iconoEstado = ViewBindings.findChildViewById(rootView, id);
      if (iconoEstado == null) {
        break missingId;
      }

      id = R.id.imgThumb;
      ShapeableImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textRecipient;
      TextView textRecipient = ViewBindings.findChildViewById(rootView, id);
      if (textRecipient == null) {
        break missingId;
      }

      id = R.id.textShipmentId;
      TextView textShipmentId = ViewBindings.findChildViewById(rootView, id);
      if (textShipmentId == null) {
        break missingId;
      }

      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // Every child was found; the root cast assumes the bound view is a LinearLayout.
      return new ItemEntregaBinding((LinearLayout) rootView, iconoEstado, imgThumb, textDate,
          textError, textRecipient, textShipmentId, textStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name in the message identifies which of the seven children failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
