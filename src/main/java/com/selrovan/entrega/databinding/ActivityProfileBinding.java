/*
 * Holds typed references to the 18 views of the activity_profile layout, so calling code can reach
 * its buttons, text fields, progress bars, text views and toolbar without doing its own id
 * lookups. Callers either use inflate, which builds the view tree from the layout and passes its
 * root to bind, or pass an already-inflated root straight to bind. bind looks up every required id
 * under that root in a fixed order and calls the private constructor only after all of them are
 * found, so a returned instance holds no null field. The first absent id ends binding with a
 * NullPointerException that names the resource.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

/**
 * Every field is final and assigned once in the constructor, so a binding keeps pointing at the
 * same view objects for its whole life; binding a new tree means calling bind or inflate again.
 */
public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; its type is FrameLayout because bind casts the root
   * it is given to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnChangePassword;

  @NonNull
  public final MaterialButton btnSavePhone;

  @NonNull
  public final MaterialButton btnUploadDocument;

  @NonNull
  public final TextInputEditText editPasswordConfirm;

  @NonNull
  public final TextInputEditText editPasswordCurrent;

  @NonNull
  public final TextInputEditText editPasswordNew;

  @NonNull
  public final TextInputEditText editPhone;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ProgressBar progressDocument;

  @NonNull
  public final ProgressBar progressProfile;

  @NonNull
  public final TextView textDocumentStatus;

  @NonNull
  public final TextView textKgTotal;

  @NonNull
  public final TextView textLoadError;

  @NonNull
  public final TextView textPasswordError;

  @NonNull
  public final TextView textPayEstimate;

  @NonNull
  public final TextView textRate;

  @NonNull
  public final TextView textUserName;

  @NonNull
  public final Toolbar toolbarProfile;

  /**
   * Private, so bind is the only way in and its all-found check cannot be skipped; parameters
   * follow field order, and several share a type, so a swapped argument in bind would still
   * compile.
   */
  private ActivityProfileBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnChangePassword, @NonNull MaterialButton btnSavePhone,
      @NonNull MaterialButton btnUploadDocument, @NonNull TextInputEditText editPasswordConfirm,
      @NonNull TextInputEditText editPasswordCurrent, @NonNull TextInputEditText editPasswordNew,
      @NonNull TextInputEditText editPhone, @NonNull LinearLayout layoutContent,
      @NonNull ProgressBar progressDocument, @NonNull ProgressBar progressProfile,
      @NonNull TextView textDocumentStatus, @NonNull TextView textKgTotal,
      @NonNull TextView textLoadError, @NonNull TextView textPasswordError,
      @NonNull TextView textPayEstimate, @NonNull TextView textRate,
      @NonNull TextView textUserName, @NonNull Toolbar toolbarProfile) {
    this.rootView = rootView;
    this.btnChangePassword = btnChangePassword;
    this.btnSavePhone = btnSavePhone;
    this.btnUploadDocument = btnUploadDocument;
    this.editPasswordConfirm = editPasswordConfirm;
    this.editPasswordCurrent = editPasswordCurrent;
    this.editPasswordNew = editPasswordNew;
    this.editPhone = editPhone;
    this.layoutContent = layoutContent;
    this.progressDocument = progressDocument;
    this.progressProfile = progressProfile;
    this.textDocumentStatus = textDocumentStatus;
    this.textKgTotal = textKgTotal;
    this.textLoadError = textLoadError;
    this.textPasswordError = textPasswordError;
    this.textPayEstimate = textPayEstimate;
    this.textRate = textRate;
    this.textUserName = textUserName;
    this.toolbarProfile = toolbarProfile;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to FrameLayout so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root's layout parameters from the layout file are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because inflate would otherwise return
    // the parent rather than the new root, and bind needs the layout's own root; the parent, when
    // given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the id before its lookup, so a null result breaks out with id naming
    // exactly that view; falling through to the return means all 18 lookups succeeded.
    missingId: {
      id = R.id.btnChangePassword;
      MaterialButton btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      // Example: if btnChangePassword is found but btnSavePhone is absent, id is left at
      // R.id.btnSavePhone and the break skips every later lookup, so only the first missing view
      // is ever reported.
      id = R.id.btnSavePhone;
      MaterialButton btnSavePhone = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePhone == null) {
        break missingId;
      }

      id = R.id.btnUploadDocument;
      MaterialButton btnUploadDocument = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadDocument == null) {
        break missingId;
      }

      id = R.id.editPasswordConfirm;
      TextInputEditText editPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.editPasswordCurrent;
      TextInputEditText editPasswordCurrent = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordCurrent == null) {
        break missingId;
      }

      id = R.id.editPasswordNew;
      TextInputEditText editPasswordNew = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordNew == null) {
        break missingId;
      }

      id = R.id.editPhone;
      TextInputEditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.progressDocument;
      ProgressBar progressDocument = ViewBindings.findChildViewById(rootView, id);
      if (progressDocument == null) {
        break missingId;
      }

      id = R.id.progressProfile;
      ProgressBar progressProfile = ViewBindings.findChildViewById(rootView, id);
      if (progressProfile == null) {
        break missingId;
      }

      id = R.id.textDocumentStatus;
      TextView textDocumentStatus = ViewBindings.findChildViewById(rootView, id);
      if (textDocumentStatus == null) {
        break missingId;
      }

      id = R.id.textKgTotal;
      TextView textKgTotal = ViewBindings.findChildViewById(rootView, id);
      if (textKgTotal == null) {
        break missingId;
      }

      id = R.id.textLoadError;
      TextView textLoadError = ViewBindings.findChildViewById(rootView, id);
      if (textLoadError == null) {
        break missingId;
      }

      id = R.id.textPasswordError;
      TextView textPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (textPasswordError == null) {
        break missingId;
      }

      id = R.id.textPayEstimate;
      TextView textPayEstimate = ViewBindings.findChildViewById(rootView, id);
      if (textPayEstimate == null) {
        break missingId;
      }

      id = R.id.textRate;
      TextView textRate = ViewBindings.findChildViewById(rootView, id);
      if (textRate == null) {
        break missingId;
      }

      id = R.id.textUserName;
      TextView textUserName = ViewBindings.findChildViewById(rootView, id);
      if (textUserName == null) {
        break missingId;
      }

      id = R.id.toolbarProfile;
      Toolbar toolbarProfile = ViewBindings.findChildViewById(rootView, id);
      if (toolbarProfile == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; a different root type fails here with
      // ClassCastException even when every child was found.
      return new ActivityProfileBinding((FrameLayout) rootView, btnChangePassword, btnSavePhone,
          btnUploadDocument, editPasswordConfirm, editPasswordCurrent, editPasswordNew, editPhone,
          layoutContent, progressDocument, progressProfile, textDocumentStatus, textKgTotal,
          textLoadError, textPasswordError, textPayEstimate, textRate, textUserName, toolbarProfile);
    }
    // getResourceName returns the full package:type/entry form, such as one ending in
    // id/btnSavePhone, and throws Resources.NotFoundException if these resources do not know the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly built binding escapes: a missing view surfaces only as this exception, raised
    // before any object is constructed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
