/*
 * Binds the activity_login layout: a NestedScrollView root and eleven required children, among
 * them two TextInputEditText fields, a ProgressBar and several TextViews. Either inflate overload
 * inflates the layout without attaching it, optionally adds it to a parent, and hands the root to
 * bind. bind resolves every id before the private constructor runs. The result is a set of final,
 * non-null references tied to one view tree.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnConnect;

  @NonNull
  public final TextInputEditText editPassword;

  @NonNull
  public final TextInputEditText editUsername;

  @NonNull
  public final MaterialCardView loginCard;

  @NonNull
  public final LinearLayout loginHero;

  @NonNull
  public final ProgressBar progressLogin;

  @NonNull
  public final TextView textAppName;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textLoginTitle;

  @NonNull
  public final TextView textRegistrarse;

  @NonNull
  public final TextView textSubtitle;

  /**
   * Only bind calls this, so the NonNull annotations hold for every instance, and no checks are
   * repeated here.
   */
  private ActivityLoginBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnConnect, @NonNull TextInputEditText editPassword,
      @NonNull TextInputEditText editUsername, @NonNull MaterialCardView loginCard,
      @NonNull LinearLayout loginHero, @NonNull ProgressBar progressLogin,
      @NonNull TextView textAppName, @NonNull TextView textError, @NonNull TextView textLoginTitle,
      @NonNull TextView textRegistrarse, @NonNull TextView textSubtitle) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.editPassword = editPassword;
    this.editUsername = editUsername;
    this.loginCard = loginCard;
    this.loginHero = loginHero;
    this.progressLogin = progressLogin;
    this.textAppName = textAppName;
    this.textError = textError;
    this.textLoginTitle = textLoginTitle;
    this.textRegistrarse = textRegistrarse;
    this.textSubtitle = textSubtitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root's layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent instead of the inflated root; the
    // parent is used only to build layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; otherwise a NullPointerException
      // is thrown before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // Lookups run alphabetically by id. So, for instance, a missing editPassword is the one
    // reported even if loginCard is missing too.
    missingId: {
      id = R.id.btnConnect;
      MaterialButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.editPassword;
      // The assignment casts the found view to TextInputEditText, so a view with this id but
      // another class throws ClassCastException instead of the missing-view error.
      TextInputEditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.editUsername;
      TextInputEditText editUsername = ViewBindings.findChildViewById(rootView, id);
      if (editUsername == null) {
        break missingId;
      }

      id = R.id.loginCard;
      MaterialCardView loginCard = ViewBindings.findChildViewById(rootView, id);
      if (loginCard == null) {
        break missingId;
      }

      id = R.id.loginHero;
      LinearLayout loginHero = ViewBindings.findChildViewById(rootView, id);
      if (loginHero == null) {
        break missingId;
      }

      id = R.id.progressLogin;
      ProgressBar progressLogin = ViewBindings.findChildViewById(rootView, id);
      if (progressLogin == null) {
        break missingId;
      }

      id = R.id.textAppName;
      TextView textAppName = ViewBindings.findChildViewById(rootView, id);
      if (textAppName == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textLoginTitle;
      TextView textLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (textLoginTitle == null) {
        break missingId;
      }

      id = R.id.textRegistrarse;
      TextView textRegistrarse = ViewBindings.findChildViewById(rootView, id);
      if (textRegistrarse == null) {
        break missingId;
      }

      id = R.id.textSubtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      // If the root is not a NestedScrollView, this cast throws ClassCastException rather than the
      // missing-view error.
      return new ActivityLoginBinding((NestedScrollView) rootView, btnConnect, editPassword,
          editUsername, loginCard, loginHero, progressLogin, textAppName, textError, textLoginTitle,
          textRegistrarse, textSubtitle);
    }
    // Yields the full name, for example com.selrovan.entrega:id/textError, so the failing id
    // reads clearly in the stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
