/*
 * Binds one row of the up-to-date list layout, a LinearLayout root with an action button, an image
 * and two text views, to typed fields. inflate creates the row, optionally adds it to a parent,
 * and hands the root to bind. bind looks up the four children by id in a fixed order and returns a
 * new instance only when all are present. The first one missing makes it throw a
 * NullPointerException carrying that id's resource name.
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

import com.google.android.material.button.MaterialButton;
import com.selrovan.entrega.R;

public final class ItemAlDiaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAccion;

  @NonNull
  public final ImageView imgMarca;

  @NonNull
  public final TextView textPorque;

  @NonNull
  public final TextView textQue;

  /**
   * Only bind calls this, after checking every child, so each field of an instance refers to an
   * existing view.
   */
  private ItemAlDiaBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnAccion,
      @NonNull ImageView imgMarca, @NonNull TextView textPorque, @NonNull TextView textQue) {
    this.rootView = rootView;
    this.btnAccion = btnAccion;
    this.imgMarca = imgMarca;
    this.textPorque = textPorque;
    this.textQue = textQue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlDiaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlDiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater here. The parent only provides layout parameters
    // for the row's root, and the optional add is the explicit addView below.
    View root = inflater.inflate(R.layout.item_al_dia, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it unguarded.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlDiaBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with id set to the missing view.
    int id;
    // If btnAccion and imgMarca resolve but textPorque does not, the break leaves id at
    // R.id.textPorque and textQue is never looked up.
    missingId: {
      id = R.id.btnAccion;
      MaterialButton btnAccion = ViewBindings.findChildViewById(rootView, id);
      if (btnAccion == null) {
        break missingId;
      }

      id = R.id.imgMarca;
      ImageView imgMarca = ViewBindings.findChildViewById(rootView, id);
      if (imgMarca == null) {
        break missingId;
      }

      id = R.id.textPorque;
      TextView textPorque = ViewBindings.findChildViewById(rootView, id);
      if (textPorque == null) {
        break missingId;
      }

      id = R.id.textQue;
      TextView textQue = ViewBindings.findChildViewById(rootView, id);
      if (textQue == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; binding a view of another type fails with
      // a ClassCastException after all four lookups succeed.
      return new ItemAlDiaBinding((LinearLayout) rootView, btnAccion, imgMarca, textPorque, textQue);
    }
    // getResourceName supplies the full package:type/entry name, so the message names the missing
    // entry, for instance one ending in id/textQue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
