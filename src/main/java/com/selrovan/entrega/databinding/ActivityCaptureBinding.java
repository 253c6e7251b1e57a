/*
 * Maps the activity_capture layout onto typed, non-null references so callers can reach each view
 * without doing their own lookups. Callers either call inflate, which builds the view tree from
 * the layout and hands its root to bind, or call bind directly on a tree they already inflated.
 * bind resolves all 39 child views by resource id in a fixed order, and only then runs the private
 * constructor, so any instance it returns has every field set. If one view is absent, no object is
 * built. Instead a NullPointerException naming the first missing id is thrown.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

/**
 * Instances only hold references: every field is final and is fixed when bind succeeds. A binding
 * therefore stays tied to the one view tree it was built from, and inflating the layout again
 * needs a new binding.
 */
public final class ActivityCaptureBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its type is FrameLayout because bind casts the
   * passed root to FrameLayout, and that cast fails with ClassCastException if the root view is
   * some other class.
   */
  @NonNull private final FrameLayout rootView;

  /**
   * Each public field below points at the child view whose resource id has the same name. bind
   * null-checks each one before the constructor runs, so none of them is null on a built binding.
   */
  @NonNull public final ImageButton btnCloseCamera;

  @NonNull public final MaterialButton btnSaveDelivery;

  @NonNull public final MaterialButton btnScanQr;

  @NonNull public final ImageButton btnShutter;

  @NonNull public final MaterialButton btnTakePhoto;

  @NonNull public final PreviewView cameraPreview;

  @NonNull public final MaterialCardView cardPaso1;

  @NonNull public final MaterialCardView cardPaso2;

  @NonNull public final MaterialCardView cardPaso3;

  @NonNull public final MaterialCardView cardPaso4;

  @NonNull public final MaterialCardView cardPaso5;

  @NonNull public final CardView cardPreviewPhoto;

  @NonNull public final ImageView checkPaso1;

  @NonNull public final ImageView checkPaso2;

  @NonNull public final ImageView checkPaso3;

  @NonNull public final ImageView checkPaso4;

  @NonNull public final TextInputEditText editNotes;

  @NonNull public final TextInputEditText editRecipientDocument;

  @NonNull public final TextInputEditText editRecipientName;

  @NonNull public final TextInputEditText editRecipientPhone;

  @NonNull public final TextInputEditText editShipmentId;

  @NonNull public final LinearLayout filaUbicacion;

  @NonNull public final ImageView iconoPaso1;

  @NonNull public final ImageView iconoPaso2;

  @NonNull public final ImageView iconoPaso3;

  @NonNull public final ImageView iconoPaso4;

  @NonNull public final ImageView iconoPaso5;

  @NonNull public final ImageView iconoUbicacion;

  @NonNull public final ImageView imgPreviewPhoto;

  @NonNull public final FrameLayout layoutCamera;

  @NonNull public final View lineaEscaneo;

  @NonNull public final FrameLayout marcoQr;

  @NonNull public final RadioButton radioDelivered;

  @NonNull public final RadioGroup radioGroupStatus;

  @NonNull public final RadioButton radioNotDelivered;

  @NonNull public final ScrollView scrollForm;

  @NonNull public final TextView textScanHint;

  @NonNull public final TextView textoUbicacion;

  @NonNull public final Toolbar toolbarCapture;

  /**
   * Private, so bind is the only way to create an instance. It stores its arguments without
   * checks, relying on bind having already rejected any null view.
   */
  private ActivityCaptureBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnCloseCamera, @NonNull MaterialButton btnSaveDelivery,
      @NonNull MaterialButton btnScanQr, @NonNull ImageButton btnShutter,
      @NonNull MaterialButton btnTakePhoto, @NonNull PreviewView cameraPreview,
      @NonNull MaterialCardView cardPaso1, @NonNull MaterialCardView cardPaso2,
      @NonNull MaterialCardView cardPaso3, @NonNull MaterialCardView cardPaso4,
      @NonNull MaterialCardView cardPaso5, @NonNull CardView cardPreviewPhoto,
      @NonNull ImageView checkPaso1, @NonNull ImageView checkPaso2,
      @NonNull ImageView checkPaso3, @NonNull ImageView checkPaso4,
      @NonNull TextInputEditText editNotes, @NonNull TextInputEditText editRecipientDocument,
      @NonNull TextInputEditText editRecipientName, @NonNull TextInputEditText editRecipientPhone,
      @NonNull TextInputEditText editShipmentId, @NonNull LinearLayout filaUbicacion,
      @NonNull ImageView iconoPaso1, @NonNull ImageView iconoPaso2, @NonNull ImageView iconoPaso3,
      @NonNull ImageView iconoPaso4, @NonNull ImageView iconoPaso5,
      @NonNull ImageView iconoUbicacion, @NonNull ImageView imgPreviewPhoto,
      @NonNull FrameLayout layoutCamera, @NonNull View lineaEscaneo, @NonNull FrameLayout marcoQr,
      @NonNull RadioButton radioDelivered, @NonNull RadioGroup radioGroupStatus,
      @NonNull RadioButton radioNotDelivered, @NonNull ScrollView scrollForm,
      @NonNull TextView textScanHint, @NonNull TextView textoUbicacion,
      @NonNull Toolbar toolbarCapture) {
    this.rootView = rootView;
    this.btnCloseCamera = btnCloseCamera;
    this.btnSaveDelivery = btnSaveDelivery;
    this.btnScanQr = btnScanQr;
    this.btnShutter = btnShutter;
    this.btnTakePhoto = btnTakePhoto;
    this.cameraPreview = cameraPreview;
    this.cardPaso1 = cardPaso1;
    this.cardPaso2 = cardPaso2;
    this.cardPaso3 = cardPaso3;
    this.cardPaso4 = cardPaso4;
    this.cardPaso5 = cardPaso5;
    this.cardPreviewPhoto = cardPreviewPhoto;
    this.checkPaso1 = checkPaso1;
    this.checkPaso2 = checkPaso2;
    this.checkPaso3 = checkPaso3;
    this.checkPaso4 = checkPaso4;
    this.editNotes = editNotes;
    this.editRecipientDocument = editRecipientDocument;
    this.editRecipientName = editRecipientName;
    this.editRecipientPhone = editRecipientPhone;
    this.editShipmentId = editShipmentId;
    this.filaUbicacion = filaUbicacion;
    this.iconoPaso1 = iconoPaso1;
    this.iconoPaso2 = iconoPaso2;
    this.iconoPaso3 = iconoPaso3;
    this.iconoPaso4 = iconoPaso4;
    this.iconoPaso5 = iconoPaso5;
    this.iconoUbicacion = iconoUbicacion;
    this.imgPreviewPhoto = imgPreviewPhoto;
    this.layoutCamera = layoutCamera;
    this.lineaEscaneo = lineaEscaneo;
    this.marcoQr = marcoQr;
    this.radioDelivered = radioDelivered;
    this.radioGroupStatus = radioGroupStatus;
    this.radioNotDelivered = radioNotDelivered;
    this.scrollForm = scrollForm;
    this.textScanHint = textScanHint;
    this.textoUbicacion = textoUbicacion;
    this.toolbarCapture = toolbarCapture;
  }

  /**
   * Returns the same root that was passed to bind. It is typed as FrameLayout rather than View, so
   * callers get the concrete class without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a standalone tree. With a null parent and attachToParent false, the root is
   * attached nowhere and its layout params are not resolved against any parent. The caller then
   * attaches getRoot itself, for example through setContentView.
   */
  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent plays two roles here. It supplies the layout params for the inflated root, and when
   * attachToParent is true it also receives the root as a child. With attachToParent true, parent
   * must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the layout's own root rather than
    // parent. bind needs that root, and attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_capture, parent, false);
    // Attaching happens before bind. If bind then throws for a missing view, the root has already
    // been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from activity_capture, including one inflated elsewhere. Each
   * lookup runs ViewBindings.findChildViewById against rootView and breaks out of the labelled
   * block at the first null. Only when all 39 lookups succeed does control reach the constructor.
   */
  @NonNull
  public static ActivityCaptureBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the id that failed. The error
    // path turns that id into a name.
    int id;
    // The labelled block gives one shared failure exit. A break skips the return and falls through
    // to the throw below, so no separate throw is needed per view.
    missingId: {
      // Lookups run in the same order as the fields above, and that order decides which id is
      // reported when several are missing. For example, if both btnScanQr and editNotes are
      // absent, the chain stops at btnScanQr and the message names it; editNotes is never reached.
      id = R.id.btnCloseCamera;
      ImageButton btnCloseCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseCamera == null) {
        break missingId;
      }

      id = R.id.btnSaveDelivery;
      MaterialButton btnSaveDelivery = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveDelivery == null) {
        break missingId;
      }

      id = R.id.btnScanQr;
      MaterialButton btnScanQr = ViewBindings.findChildViewById(rootView, id);
      if (btnScanQr == null) {
        break missingId;
      }

      id = R.id.btnShutter;
      ImageButton btnShutter = ViewBindings.findChildViewById(rootView, id);
      if (btnShutter == null) {
        break missingId;
      }

      id = R.id.btnTakePhoto;
      MaterialButton btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.cardPaso1;
      MaterialCardView cardPaso1 = ViewBindings.findChildViewById(rootView, id);
      if (cardPaso1 == null) {
        break missingId;
      }

      id = R.id.cardPaso2;
      MaterialCardView cardPaso2 = ViewBindings.findChildViewById(rootView, id);
      if (cardPaso2 == null) {
        break missingId;
      }

      id = R.id.cardPaso3;
      MaterialCardView cardPaso3 = ViewBindings.findChildViewById(rootView, id);
      if (cardPaso3 == null) {
        break missingId;
      }

      id = R.id.cardPaso4;
      MaterialCardView cardPaso4 = ViewBindings.findChildViewById(rootView, id);
      if (cardPaso4 == null) {
        break missingId;
      }

      id = R.id.cardPaso5;
      MaterialCardView cardPaso5 = ViewBindings.findChildViewById(rootView, id);
      if (cardPaso5 == null) {
        break missingId;
      }

      id = R.id.cardPreviewPhoto;
      CardView cardPreviewPhoto = ViewBindings.findChildViewById(rootView, id);
      if (cardPreviewPhoto == null) {
        break missingId;
      }

      id = R.id.checkPaso1;
      ImageView checkPaso1 = ViewBindings.findChildViewById(rootView, id);
      if (checkPaso1 == null) {
        break missingId;
      }

      id = R.id.checkPaso2;
      ImageView checkPaso2 = ViewBindings.findChildViewById(rootView, id);
      if (checkPaso2 == null) {
        break missingId;
      }

      id = R.id.checkPaso3;
      ImageView checkPaso3 = ViewBindings.findChildViewById(rootView, id);
      if (checkPaso3 == null) {
        break missingId;
      }

      id = R.id.checkPaso4;
      ImageView checkPaso4 = ViewBindings.findChildViewById(rootView, id);
      if (checkPaso4 == null) {
        break missingId;
      }

      id = R.id.editNotes;
      TextInputEditText editNotes = ViewBindings.findChildViewById(rootView, id);
      if (editNotes == null) {
        break missingId;
      }

      id = R.id.editRecipientDocument;
      TextInputEditText editRecipientDocument = ViewBindings.findChildViewById(rootView, id);
      if (editRecipientDocument == null) {
        break missingId;
      }

      id = R.id.editRecipientName;
      TextInputEditText editRecipientName = ViewBindings.findChildViewById(rootView, id);
      if (editRecipientName == null) {
        break missingId;
      }

      id = R.id.editRecipientPhone;
      TextInputEditText editRecipientPhone = ViewBindings.findChildViewById(rootView, id);
      if (editRecipientPhone == null) {
        break missingId;
      }

      id = R.id.editShipmentId;
      TextInputEditText editShipmentId = ViewBindings.findChildViewById(rootView, id);
      if (editShipmentId == null) {
        break missingId;
      }

      id = R.id.filaUbicacion;
      LinearLayout filaUbicacion = ViewBindings.findChildViewById(rootView, id);
      if (filaUbicacion == null) {
        break missingId;
      }

      id = R.id.iconoPaso1;
      ImageView iconoPaso1 = ViewBindings.findChildViewById(rootView, id);
      if (iconoPaso1 == null) {
        break missingId;
      }

      id = R.id.iconoPaso2;
      ImageView iconoPaso2 = ViewBindings.findChildViewById(rootView, id);
      if (iconoPaso2 == null) {
        break missingId;
      }

      id = R.id.iconoPaso3;
      ImageView iconoPaso3 = ViewBindings.findChildViewById(rootView, id);
      if (iconoPaso3 == null) {
        break missingId;
      }

      id = R.id.iconoPaso4;
      ImageView iconoPaso4 = ViewBindings.findChildViewById(rootView, id);
      if (iconoPaso4 == null) {
        break missingId;
      }

      id = R.id.iconoPaso5;
      ImageView iconoPaso5 = ViewBindings.findChildViewById(rootView, id);
      if (iconoPaso5 == null) {
        break missingId;
      }

      id = R.id.iconoUbicacion;
      ImageView iconoUbicacion = ViewBindings.findChildViewById(rootView, id);
      if (iconoUbicacion == null) {
        break missingId;
      }

      id = R.id.imgPreviewPhoto;
      ImageView imgPreviewPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPreviewPhoto == null) {
        break missingId;
      }

      id = R.id.layoutCamera;
      FrameLayout layoutCamera = ViewBindings.findChildViewById(rootView, id);
      if (layoutCamera == null) {
        break missingId;
      }

      // lineaEscaneo is looked up as a plain View, so any view class with that id satisfies it.
      // The other lookups here assign straight into a narrower type. A view of the wrong class
      // with a matching id fails at that assignment with ClassCastException, not with the
      // missing-id message.
      id = R.id.lineaEscaneo;
      View lineaEscaneo = ViewBindings.findChildViewById(rootView, id);
      if (lineaEscaneo == null) {
        break missingId;
      }

      id = R.id.marcoQr;
      FrameLayout marcoQr = ViewBindings.findChildViewById(rootView, id);
      if (marcoQr == null) {
        break missingId;
      }

      id = R.id.radioDelivered;
      RadioButton radioDelivered = ViewBindings.findChildViewById(rootView, id);
      if (radioDelivered == null) {
        break missingId;
      }

      // The radio group and its two buttons are resolved independently. Nothing here checks that
      // radioDelivered or radioNotDelivered sit inside radioGroupStatus.
      id = R.id.radioGroupStatus;
      RadioGroup radioGroupStatus = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupStatus == null) {
        break missingId;
      }

      id = R.id.radioNotDelivered;
      RadioButton radioNotDelivered = ViewBindings.findChildViewById(rootView, id);
      if (radioNotDelivered == null) {
        break missingId;
      }

      id = R.id.scrollForm;
      ScrollView scrollForm = ViewBindings.findChildViewById(rootView, id);
      if (scrollForm == null) {
        break missingId;
      }

      id = R.id.textScanHint;
      TextView textScanHint = ViewBindings.findChildViewById(rootView, id);
      if (textScanHint == null) {
        break missingId;
      }

      id = R.id.textoUbicacion;
      TextView textoUbicacion = ViewBindings.findChildViewById(rootView, id);
      if (textoUbicacion == null) {
        break missingId;
      }

      id = R.id.toolbarCapture;
      Toolbar toolbarCapture = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCapture == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast to FrameLayout happens only
      // here, so a root of another class fails at this point, after all children were found.
      return new ActivityCaptureBinding((FrameLayout) rootView, btnCloseCamera, btnSaveDelivery,
          btnScanQr, btnShutter, btnTakePhoto, cameraPreview, cardPaso1, cardPaso2, cardPaso3,
          cardPaso4, cardPaso5, cardPreviewPhoto, checkPaso1, checkPaso2, checkPaso3, checkPaso4,
          editNotes, editRecipientDocument, editRecipientName, editRecipientPhone, editShipmentId,
          filaUbicacion, iconoPaso1, iconoPaso2, iconoPaso3, iconoPaso4, iconoPaso5,
          iconoUbicacion, imgPreviewPhoto, layoutCamera, lineaEscaneo, marcoQr, radioDelivered,
          radioGroupStatus, radioNotDelivered, scrollForm, textScanHint, textoUbicacion,
          toolbarCapture);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the view by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of inflate or bind see this same exception type whichever of the 39 views is
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
