/*
 * Gives typed access to the root LinearLayout of activity_equipo_shell and three children: a
 * BottomNavigationView, a FragmentContainerView and a Toolbar. inflate builds the tree and hands
 * its root to bind. bind resolves the three ids in order and constructs the holder only when all
 * are present; otherwise it throws NullPointerException naming the first missing id.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selrovan.entrega.R;

public final class ActivityEquipoShellBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final BottomNavigationView bottomNavEquipo;

  @NonNull public final FragmentContainerView navHostEquipo;

  @NonNull public final Toolbar toolbar;

  private ActivityEquipoShellBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNavEquipo,
      @NonNull FragmentContainerView navHostEquipo, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomNavEquipo = bottomNavEquipo;
    this.navHostEquipo = navHostEquipo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEquipoShellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEquipoShellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root. When attachToParent is true,
    // parent must be non-null, because the root is added to it before bind runs. The root stays
    // added if bind then throws.
    View root = inflater.inflate(R.layout.activity_equipo_shell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEquipoShellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for the error: bottomNavEquipo is checked first, then navHostEquipo, then
      // toolbar. With navHostEquipo and toolbar both absent, only navHostEquipo is reported.
      id = R.id.bottomNavEquipo;
      BottomNavigationView bottomNavEquipo = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavEquipo == null) {
        break missingId;
      }

      id = R.id.navHostEquipo;
      FragmentContainerView navHostEquipo = ViewBindings.findChildViewById(rootView, id);
      if (navHostEquipo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the three child lookups succeed. A root of
      // another class fails here with ClassCastException rather than with the missing-id message.
      return new ActivityEquipoShellBinding((LinearLayout) rootView, bottomNavEquipo, navHostEquipo,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
