/*
 * Gives typed access to the splash layout's logo image, progress bar and status text. Both inflate
 * methods build the view tree from R.layout.activity_splash and pass its root to bind, which looks
 * up each required child by id and only then creates the binding; bind also accepts a tree
 * inflated elsewhere.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovan.entrega.R;

public final class ActivitySplashBinding implements ViewBinding {
  /**
   * Private and handed out only through getRoot, whose return type is narrowed from View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final ProgressBar progressSplash;

  @NonNull
  public final TextView textConnecting;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageLogo,
      @NonNull ProgressBar progressSplash, @NonNull TextView textConnecting) {
    this.rootView = rootView;
    this.imageLogo = imageLogo;
    this.progressSplash = progressSplash;
    this.textConnecting = textConnecting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so it only shapes the root's layout params.
    // Adding is done by addView below, which throws NullPointerException if attachToParent is true
    // and parent is null.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first view not
    // found and skips every later lookup.
    missingId: {
      id = R.id.imageLogo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.progressSplash;
      ProgressBar progressSplash = ViewBindings.findChildViewById(rootView, id);
      if (progressSplash == null) {
        break missingId;
      }

      id = R.id.textConnecting;
      TextView textConnecting = ViewBindings.findChildViewById(rootView, id);
      if (textConnecting == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new ActivitySplashBinding((ConstraintLayout) rootView, imageLogo, progressSplash,
          textConnecting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
