/*
 * Gives typed access to the view_campana layout, a FrameLayout root holding a bell image and a
 * badge text. Both inflate overloads build the view tree and pass it to bind, which looks up each
 * child once by id and fails fast if one is absent.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovan.entrega.R;

public final class ViewCampanaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgCampana;

  @NonNull
  public final TextView textBadgeNovedades;

  private ViewCampanaBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgCampana,
      @NonNull TextView textBadgeNovedades) {
    this.rootView = rootView;
    this.imgCampana = imgCampana;
    this.textBadgeNovedades = textBadgeNovedades;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCampanaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCampanaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build layout params from it. Attaching
    // happens separately below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_campana, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCampanaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before checking the result, so a break leaves id naming the first
    // child not found. For example, if the image is found but the badge is not, id ends as
    // R.id.textBadgeNovedades.
    missingId: {
      id = R.id.imgCampana;
      ImageView imgCampana = ViewBindings.findChildViewById(rootView, id);
      if (imgCampana == null) {
        break missingId;
      }

      id = R.id.textBadgeNovedades;
      TextView textBadgeNovedades = ViewBindings.findChildViewById(rootView, id);
      if (textBadgeNovedades == null) {
        break missingId;
      }

      // This is reached only when both children exist, and the cast needs the layout's root to be
      // a FrameLayout.
      return new ViewCampanaBinding((FrameLayout) rootView, imgCampana, textBadgeNovedades);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
