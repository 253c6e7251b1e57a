/*
 * Binds a form rooted at a NestedScrollView with two AutoCompleteTextViews, two
 * TextInputEditTexts, three TextViews, a ProgressBar and a MaterialButton. Instances come only
 * from bind, since the constructor is private. The inflate methods read
 * R.layout.dialog_cerrar_encargo and call bind, which resolves the nine ids in order and stops at
 * the first one missing. All nine fields are final and non-null once the binding exists.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

public final class DialogCerrarEncargoBinding implements ViewBinding {
  /**
   * Not public; getRoot returns it typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnCobrarEncargo;

  @NonNull
  public final AutoCompleteTextView editCajaEncargo;

  @NonNull
  public final AutoCompleteTextView editCualEncargo;

  @NonNull
  public final TextInputEditText editNotasEncargo;

  @NonNull
  public final TextInputEditText editTotalCobrado;

  @NonNull
  public final ProgressBar progressEncargo;

  @NonNull
  public final TextView textCotizado;

  @NonNull
  public final TextView textNoBajarDe;

  /**
   * Bound like the other TextViews; the binding sets no visibility, so whether it is shown is left
   * to the caller.
   */
  @NonNull
  public final TextView textVacioEncargos;

  private DialogCerrarEncargoBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnCobrarEncargo,
      @NonNull AutoCompleteTextView editCajaEncargo,
      @NonNull AutoCompleteTextView editCualEncargo, @NonNull TextInputEditText editNotasEncargo,
      @NonNull TextInputEditText editTotalCobrado, @NonNull ProgressBar progressEncargo,
      @NonNull TextView textCotizado, @NonNull TextView textNoBajarDe,
      @NonNull TextView textVacioEncargos) {
    this.rootView = rootView;
    this.btnCobrarEncargo = btnCobrarEncargo;
    this.editCajaEncargo = editCajaEncargo;
    this.editCualEncargo = editCualEncargo;
    this.editNotasEncargo = editNotasEncargo;
    this.editTotalCobrado = editTotalCobrado;
    this.progressEncargo = progressEncargo;
    this.textCotizado = textCotizado;
    this.textNoBajarDe = textNoBajarDe;
    this.textVacioEncargos = textVacioEncargos;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCerrarEncargoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCerrarEncargoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of attachToParent, so the returned view is the layout
    // root that bind expects. Attaching happens in the branch below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_cerrar_encargo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCerrarEncargoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out of this labeled block, skipping the return; id then still holds
    // the id assigned just before the failed search.
    missingId: {
      // Searches run in this fixed order, so a layout lacking both btnCobrarEncargo and
      // textVacioEncargos reports btnCobrarEncargo, the first one checked.
      id = R.id.btnCobrarEncargo;
      MaterialButton btnCobrarEncargo = ViewBindings.findChildViewById(rootView, id);
      if (btnCobrarEncargo == null) {
        break missingId;
      }

      id = R.id.editCajaEncargo;
      AutoCompleteTextView editCajaEncargo = ViewBindings.findChildViewById(rootView, id);
      if (editCajaEncargo == null) {
        break missingId;
      }

      id = R.id.editCualEncargo;
      AutoCompleteTextView editCualEncargo = ViewBindings.findChildViewById(rootView, id);
      if (editCualEncargo == null) {
        break missingId;
      }

      id = R.id.editNotasEncargo;
      TextInputEditText editNotasEncargo = ViewBindings.findChildViewById(rootView, id);
      if (editNotasEncargo == null) {
        break missingId;
      }

      id = R.id.editTotalCobrado;
      TextInputEditText editTotalCobrado = ViewBindings.findChildViewById(rootView, id);
      if (editTotalCobrado == null) {
        break missingId;
      }

      id = R.id.progressEncargo;
      ProgressBar progressEncargo = ViewBindings.findChildViewById(rootView, id);
      if (progressEncargo == null) {
        break missingId;
      }

      id = R.id.textCotizado;
      TextView textCotizado = ViewBindings.findChildViewById(rootView, id);
      if (textCotizado == null) {
        break missingId;
      }

      id = R.id.textNoBajarDe;
      TextView textNoBajarDe = ViewBindings.findChildViewById(rootView, id);
      if (textNoBajarDe == null) {
        break missingId;
      }

      id = R.id.textVacioEncargos;
      TextView textVacioEncargos = ViewBindings.findChildViewById(rootView, id);
      if (textVacioEncargos == null) {
        break missingId;
      }

      // Reached only after all nine lookups return views; the root cast throws ClassCastException
      // if the layout's root is not a NestedScrollView.
      return new DialogCerrarEncargoBinding((NestedScrollView) rootView, btnCobrarEncargo,
          editCajaEncargo, editCualEncargo, editNotasEncargo, editTotalCobrado, progressEncargo,
          textCotizado, textNoBajarDe, textVacioEncargos);
    }
    // Produces a name such as "com.selrovan.entrega:id/btnCobrarEncargo" for the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // Because bind fails on the first absent view, each run reports one id, so a layout with
    // several missing views takes repeated runs to reveal them all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
