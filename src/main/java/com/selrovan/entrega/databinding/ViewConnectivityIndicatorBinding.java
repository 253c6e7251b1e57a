/*
 * Gives typed access to the view_connectivity_indicator layout, a FrameLayout root with a single
 * image. inflate builds the tree and calls bind. bind returns a binding only if that image exists
 * and otherwise throws with the missing id's name.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovan.entrega.R;

public final class ViewConnectivityIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgConexion;

  private ViewConnectivityIndicatorBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgConexion) {
    this.rootView = rootView;
    this.imgConexion = imgConexion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConnectivityIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConnectivityIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives correct layout params. The optional addView
    // after it is why parent must not be null when attaching.
    View root = inflater.inflate(R.layout.view_connectivity_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConnectivityIndicatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With only one child, a break here always means imgConexion was not found, and id still holds
    // its id for the message.
    missingId: {
      id = R.id.imgConexion;
      ImageView imgConexion = ViewBindings.findChildViewById(rootView, id);
      if (imgConexion == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, or it throws ClassCastException.
      return new ViewConnectivityIndicatorBinding((FrameLayout) rootView, imgConexion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
