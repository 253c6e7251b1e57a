/*
 * Binds the activity_lock layout, a LinearLayout root holding two required MaterialButtons. It
 * uses the same chain of inflate, bind and private constructor, so an instance exists only once
 * both buttons were found.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.selrovan.entrega.R;

public final class ActivityLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDesbloquear;

  @NonNull
  public final MaterialButton btnSalir;

  private ActivityLockBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnDesbloquear, @NonNull MaterialButton btnSalir) {
    this.rootView = rootView;
    this.btnDesbloquear = btnDesbloquear;
    this.btnSalir = btnSalir;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, which leaves the view detached from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout root that bind expects.
    // Attachment follows by hand when requested, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // btnDesbloquear is looked up before btnSalir, so if both are absent the error names
    // btnDesbloquear.
    missingId: {
      id = R.id.btnDesbloquear;
      MaterialButton btnDesbloquear = ViewBindings.findChildViewById(rootView, id);
      if (btnDesbloquear == null) {
        break missingId;
      }

      id = R.id.btnSalir;
      MaterialButton btnSalir = ViewBindings.findChildViewById(rootView, id);
      if (btnSalir == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new ActivityLockBinding((LinearLayout) rootView, btnDesbloquear, btnSalir);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
