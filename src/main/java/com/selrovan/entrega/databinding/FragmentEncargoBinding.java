/*
 * Holds typed references to the order screen's views. inflate builds the view tree from
 * R.layout.fragment_encargo, and bind then looks up each of the 13 required child views by id and
 * passes them all to the private constructor. All fields are final and set once, so a binding only
 * ever refers to views that existed when bind ran. If any id is absent, bind throws
 * NullPointerException naming that resource instead of returning a partial binding. The client
 * selector is wrapped in its own ViewClienteSelectorBinding, so callers reach its inner views
 * through that second object.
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
import com.selrovan.entrega.R;

/**
 * Binds fragment_encargo, rooted at a NestedScrollView. bloqueEncargo is the LinearLayout that
 * EditorEncargo fills with line rows; clienteSelector is the included view_cliente_selector, bound
 * on its own.
 */
public final class FragmentEncargoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as NestedScrollView so
   * callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout bloqueEncargo;

  @NonNull
  public final LinearLayout bloqueTotales;

  @NonNull
  public final MaterialButton btnAnadirEncargo;

  @NonNull
  public final MaterialButton btnCobrarPendiente;

  @NonNull
  public final MaterialButton btnGuardarEncargo;

  /**
   * This is a binding object, not a View: the included layout's inner views are read through its
   * fields, not through this class.
   */
  @NonNull
  public final ViewClienteSelectorBinding clienteSelector;

  @NonNull
  public final ProgressBar progressEncargo;

  @NonNull
  public final TextView textAviso;

  @NonNull
  public final TextView textCostoKg;

  @NonNull
  public final TextView textGananciaReal;

  @NonNull
  public final TextView textTotalCompra;

  @NonNull
  public final TextView textTotalLlevar;

  @NonNull
  public final TextView textTotalPeso;

  /**
   * Only bind calls this, so every instance has already passed all null checks and holds 13
   * non-null views.
   */
  private FragmentEncargoBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout bloqueEncargo, @NonNull LinearLayout bloqueTotales,
      @NonNull MaterialButton btnAnadirEncargo, @NonNull MaterialButton btnCobrarPendiente,
      @NonNull MaterialButton btnGuardarEncargo,
      @NonNull ViewClienteSelectorBinding clienteSelector, @NonNull ProgressBar progressEncargo,
      @NonNull TextView textAviso, @NonNull TextView textCostoKg,
      @NonNull TextView textGananciaReal, @NonNull TextView textTotalCompra,
      @NonNull TextView textTotalLlevar, @NonNull TextView textTotalPeso) {
    this.rootView = rootView;
    this.bloqueEncargo = bloqueEncargo;
    this.bloqueTotales = bloqueTotales;
    this.btnAnadirEncargo = btnAnadirEncargo;
    this.btnCobrarPendiente = btnCobrarPendiente;
    this.btnGuardarEncargo = btnGuardarEncargo;
    this.clienteSelector = clienteSelector;
    this.progressEncargo = progressEncargo;
    this.textAviso = textAviso;
    this.textCostoKg = textCostoKg;
    this.textGananciaReal = textGananciaReal;
    this.textTotalCompra = textTotalCompra;
    this.textTotalLlevar = textTotalLlevar;
    this.textTotalPeso = textTotalPeso;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEncargoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's XML layout parameters
    // against, so those parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEncargoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without attaching so the returned root can be bound the same
    // way in both cases. Passing the parent still lets its layout parameters apply. When
    // attachToParent is true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_encargo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned object points at the same views now in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentEncargoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup leaves the block with id set to the id that was not found. A successful
    // pass returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.bloqueEncargo;
      LinearLayout bloqueEncargo = ViewBindings.findChildViewById(rootView, id);
      if (bloqueEncargo == null) {
        break missingId;
      }

      id = R.id.bloqueTotales;
      LinearLayout bloqueTotales = ViewBindings.findChildViewById(rootView, id);
      if (bloqueTotales == null) {
        break missingId;
      }

      id = R.id.btnAnadirEncargo;
      MaterialButton btnAnadirEncargo = ViewBindings.findChildViewById(rootView, id);
      if (btnAnadirEncargo == null) {
        break missingId;
      }

      id = R.id.btnCobrarPendiente;
      MaterialButton btnCobrarPendiente = ViewBindings.findChildViewById(rootView, id);
      if (btnCobrarPendiente == null) {
        break missingId;
      }

      id = R.id.btnGuardarEncargo;
      MaterialButton btnGuardarEncargo = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarEncargo == null) {
        break missingId;
      }

      id = R.id.clienteSelector;
      // Looked up as a plain View because only its id is known here; the nested bind below checks
      // the included layout's own children and may throw for them.
      View clienteSelector = ViewBindings.findChildViewById(rootView, id);
      if (clienteSelector == null) {
        break missingId;
      }
      ViewClienteSelectorBinding binding_clienteSelector = ViewClienteSelectorBinding.bind(clienteSelector);

      id = R.id.progressEncargo;
      ProgressBar progressEncargo = ViewBindings.findChildViewById(rootView, id);
      if (progressEncargo == null) {
        break missingId;
      }

      id = R.id.textAviso;
      TextView textAviso = ViewBindings.findChildViewById(rootView, id);
      if (textAviso == null) {
        break missingId;
      }

      id = R.id.textCostoKg;
      TextView textCostoKg = ViewBindings.findChildViewById(rootView, id);
      if (textCostoKg == null) {
        break missingId;
      }

      id = R.id.textGananciaReal;
      TextView textGananciaReal = ViewBindings.findChildViewById(rootView, id);
      if (textGananciaReal == null) {
        break missingId;
      }

      id = R.id.textTotalCompra;
      TextView textTotalCompra = ViewBindings.findChildViewById(rootView, id);
      if (textTotalCompra == null) {
        break missingId;
      }

      id = R.id.textTotalLlevar;
      TextView textTotalLlevar = ViewBindings.findChildViewById(rootView, id);
      if (textTotalLlevar == null) {
        break missingId;
      }

      id = R.id.textTotalPeso;
      TextView textTotalPeso = ViewBindings.findChildViewById(rootView, id);
      if (textTotalPeso == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NestedScrollView; binding a view of another
      // type fails here with ClassCastException, after every lookup has succeeded.
      return new FragmentEncargoBinding((NestedScrollView) rootView, bloqueEncargo, bloqueTotales,
          btnAnadirEncargo, btnCobrarPendiente, btnGuardarEncargo, binding_clienteSelector,
          progressEncargo, textAviso, textCostoKg, textGananciaReal, textTotalCompra,
          textTotalLlevar, textTotalPeso);
    }
    // getResourceName turns the numeric id into its readable "package:id/name" form, so the
    // message names the view, e.g. ending in "id/textTotalPeso" when that is the only absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
