/*
 * Gives typed, non-null access to the FrameLayout root of the activity_foto_capture layout and to
 * its eleven required child views. Both inflate overloads lead into bind. bind resolves every id
 * and only then calls the private constructor, so an instance exists only once every view was
 * found. The fields are final and set once, so a binding keeps pointing at the views of the tree
 * it was built from, and inflating again yields a new, separate binding.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.selrovan.entrega.R;

public final class ActivityFotoCaptureBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot with the narrower FrameLayout type, so callers need no
   * cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnCloseCamera;

  @NonNull
  public final MaterialButton btnRepetir;

  @NonNull
  public final ImageButton btnShutter;

  @NonNull
  public final MaterialButton btnUsarFoto;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final FrameLayout groupCamaraEnVivo;

  @NonNull
  public final LinearLayout groupConfirmar;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final TextView textHint;

  @NonNull
  public final View viewGuiaOvalo;

  @NonNull
  public final View viewGuiaRectangulo;

  /**
   * Private, so bind is the only way to create an instance; the constructor stores the references
   * without checking them, relying on bind having already rejected nulls.
   */
  private ActivityFotoCaptureBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnCloseCamera, @NonNull MaterialButton btnRepetir,
      @NonNull ImageButton btnShutter, @NonNull MaterialButton btnUsarFoto,
      @NonNull PreviewView cameraPreview, @NonNull FrameLayout groupCamaraEnVivo,
      @NonNull LinearLayout groupConfirmar, @NonNull ImageView imgPreview,
      @NonNull TextView textHint, @NonNull View viewGuiaOvalo, @NonNull View viewGuiaRectangulo) {
    this.rootView = rootView;
    this.btnCloseCamera = btnCloseCamera;
    this.btnRepetir = btnRepetir;
    this.btnShutter = btnShutter;
    this.btnUsarFoto = btnUsarFoto;
    this.cameraPreview = cameraPreview;
    this.groupCamaraEnVivo = groupCamaraEnVivo;
    this.groupConfirmar = groupConfirmar;
    this.imgPreview = imgPreview;
    this.textHint = textHint;
    this.viewGuiaOvalo = viewGuiaOvalo;
    this.viewGuiaRectangulo = viewGuiaRectangulo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFotoCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFotoCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root that bind expects
    // rather than the parent. The parent, if any, only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_foto_capture, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, otherwise this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFotoCaptureBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // Ids are checked in this fixed order, and only the first one not found is reported. For
    // example, if btnRepetir and textHint are both absent, the message names btnRepetir alone.
    missingId: {
      id = R.id.btnCloseCamera;
      // The generic result is cast to the declared type on assignment, so a view with this id but
      // a different class throws ClassCastException rather than the missing-view error.
      ImageButton btnCloseCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseCamera == null) {
        break missingId;
      }

      id = R.id.btnRepetir;
      MaterialButton btnRepetir = ViewBindings.findChildViewById(rootView, id);
      if (btnRepetir == null) {
        break missingId;
      }

      id = R.id.btnShutter;
      ImageButton btnShutter = ViewBindings.findChildViewById(rootView, id);
      if (btnShutter == null) {
        break missingId;
      }

      id = R.id.btnUsarFoto;
      MaterialButton btnUsarFoto = ViewBindings.findChildViewById(rootView, id);
      if (btnUsarFoto == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.groupCamaraEnVivo;
      FrameLayout groupCamaraEnVivo = ViewBindings.findChildViewById(rootView, id);
      if (groupCamaraEnVivo == null) {
        break missingId;
      }

      id = R.id.groupConfirmar;
      LinearLayout groupConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (groupConfirmar == null) {
        break missingId;
      }

      id = R.id.imgPreview;
      ImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.textHint;
      TextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      id = R.id.viewGuiaOvalo;
      View viewGuiaOvalo = ViewBindings.findChildViewById(rootView, id);
      if (viewGuiaOvalo == null) {
        break missingId;
      }

      id = R.id.viewGuiaRectangulo;
      View viewGuiaRectangulo = ViewBindings.findChildViewById(rootView, id);
      if (viewGuiaRectangulo == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException here, after all child lookups have passed.
      return new ActivityFotoCaptureBinding((FrameLayout) rootView, btnCloseCamera, btnRepetir,
          btnShutter, btnUsarFoto, cameraPreview, groupCamaraEnVivo, groupConfirmar, imgPreview,
          textHint, viewGuiaOvalo, viewGuiaRectangulo);
    }
    // The name has the form package:type/entry, for example
    // com.selrovan.entrega:id/btnShutter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
