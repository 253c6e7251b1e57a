/*
 * Gives typed access to the widgets of the fragment_carta_invitacion layout. Callers get an
 * instance either from inflate, which inflates that layout and passes its top view to bind, or
 * from bind on a view that is already inflated. bind looks up twenty-four descendants by id in a
 * fixed order and builds the object only when all are found, so every public field of a finished
 * instance holds a view. Otherwise it throws, naming the first id it could not find. getRoot
 * returns the layout's top view as a NestedScrollView.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

public final class FragmentCartaInvitacionBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. It is kept private so it is reached only through getRoot,
   * which returns it with its concrete NestedScrollView type.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Like every public view field below, this is set once by the constructor from a lookup in bind
   * that already passed its null check, so code holding a binding can use it without a null test.
   */
  @NonNull
  public final MaterialButton btnCompartir;

  @NonNull
  public final MaterialButton btnEnviar;

  @NonNull
  public final MaterialButton btnGuardar;

  @NonNull
  public final MaterialButton btnNuevaCarta;

  @NonNull
  public final MaterialButton btnViajeroExistente;

  @NonNull
  public final MaterialButton btnViajeroNuevo;

  @NonNull
  public final FrameLayout circleCheck;

  @NonNull
  public final TextInputEditText editCorreo;

  @NonNull
  public final TextInputEditText editNombreCompleto;

  @NonNull
  public final TextInputEditText editPasaporte;

  @NonNull
  public final TextInputEditText editRelacion;

  @NonNull
  public final LinearLayout groupForm;

  @NonNull
  public final LinearLayout groupPdfProgress;

  @NonNull
  public final LinearLayout groupReady;

  @NonNull
  public final LinearLayout groupReadyButtons;

  @NonNull
  public final LinearLayout groupViajeroNuevo;

  @NonNull
  public final ProgressBar progressEnviar;

  @NonNull
  public final ProgressBar progressPdf;

  @NonNull
  public final Spinner spinnerViajeros;

  @NonNull
  public final TextView textFechaEntrada;

  @NonNull
  public final TextView textFechaSalida;

  @NonNull
  public final TextView textReadySubtitle;

  @NonNull
  public final TextView textReadyTitle;

  @NonNull
  public final MaterialButtonToggleGroup toggleViajero;

  /**
   * Private, so bind is the only caller, and it calls this only once all lookups succeed. Several
   * neighbouring parameters share a type (six MaterialButtons, four TextInputEditTexts, five
   * LinearLayouts), so a swapped argument in bind would still compile and wire the wrong view to a
   * field.
   */
  private FragmentCartaInvitacionBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnCompartir, @NonNull MaterialButton btnEnviar,
      @NonNull MaterialButton btnGuardar, @NonNull MaterialButton btnNuevaCarta,
      @NonNull MaterialButton btnViajeroExistente, @NonNull MaterialButton btnViajeroNuevo,
      @NonNull FrameLayout circleCheck, @NonNull TextInputEditText editCorreo,
      @NonNull TextInputEditText editNombreCompleto, @NonNull TextInputEditText editPasaporte,
      @NonNull TextInputEditText editRelacion, @NonNull LinearLayout groupForm,
      @NonNull LinearLayout groupPdfProgress, @NonNull LinearLayout groupReady,
      @NonNull LinearLayout groupReadyButtons, @NonNull LinearLayout groupViajeroNuevo,
      @NonNull ProgressBar progressEnviar, @NonNull ProgressBar progressPdf,
      @NonNull Spinner spinnerViajeros, @NonNull TextView textFechaEntrada,
      @NonNull TextView textFechaSalida, @NonNull TextView textReadySubtitle,
      @NonNull TextView textReadyTitle, @NonNull MaterialButtonToggleGroup toggleViajero) {
    this.rootView = rootView;
    this.btnCompartir = btnCompartir;
    this.btnEnviar = btnEnviar;
    this.btnGuardar = btnGuardar;
    this.btnNuevaCarta = btnNuevaCarta;
    this.btnViajeroExistente = btnViajeroExistente;
    this.btnViajeroNuevo = btnViajeroNuevo;
    this.circleCheck = circleCheck;
    this.editCorreo = editCorreo;
    this.editNombreCompleto = editNombreCompleto;
    this.editPasaporte = editPasaporte;
    this.editRelacion = editRelacion;
    this.groupForm = groupForm;
    this.groupPdfProgress = groupPdfProgress;
    this.groupReady = groupReady;
    this.groupReadyButtons = groupReadyButtons;
    this.groupViajeroNuevo = groupViajeroNuevo;
    this.progressEnviar = progressEnviar;
    this.progressPdf = progressPdf;
    this.spinnerViajeros = spinnerViajeros;
    this.textFechaEntrada = textFechaEntrada;
    this.textFechaSalida = textFechaSalida;
    this.textReadySubtitle = textReadySubtitle;
    this.textReadyTitle = textReadyTitle;
    this.toggleViajero = toggleViajero;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCartaInvitacionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCartaInvitacionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment, so inflate returns the layout's own top view rather than
    // parent. When parent is given, it only supplies the layout parameters for that top view.
    View root = inflater.inflate(R.layout.fragment_carta_invitacion, parent, false);
    // Attaching is done here by hand after inflation. With attachToParent true the parent must be
    // non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view is reported only once the new view already
    // sits in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCartaInvitacionBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Leaving this labeled block by break is the only path to the throw at its end. Finishing the
    // lookups returns from inside it, so the code after the block runs only on a miss.
    missingId: {
      id = R.id.btnCompartir;
      MaterialButton btnCompartir = ViewBindings.findChildViewById(rootView, id);
      if (btnCompartir == null) {
        break missingId;
      }

      id = R.id.btnEnviar;
      MaterialButton btnEnviar = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviar == null) {
        break missingId;
      }

      id = R.id.btnGuardar;
      MaterialButton btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        // For example, if both btnGuardar and textFechaSalida are absent, the lookups stop here at
        // btnGuardar: the exception names it, and textFechaSalida is never looked up.
        break missingId;
      }

      id = R.id.btnNuevaCarta;
      MaterialButton btnNuevaCarta = ViewBindings.findChildViewById(rootView, id);
      if (btnNuevaCarta == null) {
        break missingId;
      }

      id = R.id.btnViajeroExistente;
      MaterialButton btnViajeroExistente = ViewBindings.findChildViewById(rootView, id);
      if (btnViajeroExistente == null) {
        break missingId;
      }

      id = R.id.btnViajeroNuevo;
      MaterialButton btnViajeroNuevo = ViewBindings.findChildViewById(rootView, id);
      if (btnViajeroNuevo == null) {
        break missingId;
      }

      id = R.id.circleCheck;
      FrameLayout circleCheck = ViewBindings.findChildViewById(rootView, id);
      if (circleCheck == null) {
        break missingId;
      }

      id = R.id.editCorreo;
      TextInputEditText editCorreo = ViewBindings.findChildViewById(rootView, id);
      if (editCorreo == null) {
        break missingId;
      }

      id = R.id.editNombreCompleto;
      TextInputEditText editNombreCompleto = ViewBindings.findChildViewById(rootView, id);
      if (editNombreCompleto == null) {
        break missingId;
      }

      id = R.id.editPasaporte;
      TextInputEditText editPasaporte = ViewBindings.findChildViewById(rootView, id);
      if (editPasaporte == null) {
        break missingId;
      }

      id = R.id.editRelacion;
      TextInputEditText editRelacion = ViewBindings.findChildViewById(rootView, id);
      if (editRelacion == null) {
        break missingId;
      }

      id = R.id.groupForm;
      LinearLayout groupForm = ViewBindings.findChildViewById(rootView, id);
      if (groupForm == null) {
        break missingId;
      }

      id = R.id.groupPdfProgress;
      LinearLayout groupPdfProgress = ViewBindings.findChildViewById(rootView, id);
      if (groupPdfProgress == null) {
        break missingId;
      }

      id = R.id.groupReady;
      LinearLayout groupReady = ViewBindings.findChildViewById(rootView, id);
      if (groupReady == null) {
        break missingId;
      }

      id = R.id.groupReadyButtons;
      LinearLayout groupReadyButtons = ViewBindings.findChildViewById(rootView, id);
      if (groupReadyButtons == null) {
        break missingId;
      }

      id = R.id.groupViajeroNuevo;
      LinearLayout groupViajeroNuevo = ViewBindings.findChildViewById(rootView, id);
      if (groupViajeroNuevo == null) {
        break missingId;
      }

      id = R.id.progressEnviar;
      ProgressBar progressEnviar = ViewBindings.findChildViewById(rootView, id);
      if (progressEnviar == null) {
        break missingId;
      }

      id = R.id.progressPdf;
      ProgressBar progressPdf = ViewBindings.findChildViewById(rootView, id);
      if (progressPdf == null) {
        break missingId;
      }

      id = R.id.spinnerViajeros;
      Spinner spinnerViajeros = ViewBindings.findChildViewById(rootView, id);
      if (spinnerViajeros == null) {
        break missingId;
      }

      id = R.id.textFechaEntrada;
      TextView textFechaEntrada = ViewBindings.findChildViewById(rootView, id);
      if (textFechaEntrada == null) {
        break missingId;
      }

      id = R.id.textFechaSalida;
      TextView textFechaSalida = ViewBindings.findChildViewById(rootView, id);
      if (textFechaSalida == null) {
        break missingId;
      }

      id = R.id.textReadySubtitle;
      TextView textReadySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textReadySubtitle == null) {
        break missingId;
      }

      id = R.id.textReadyTitle;
      TextView textReadyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textReadyTitle == null) {
        break missingId;
      }

      id = R.id.toggleViajero;
      MaterialButtonToggleGroup toggleViajero = ViewBindings.findChildViewById(rootView, id);
      if (toggleViajero == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so none of these arguments is null.
      // They are passed in the same order as the fields are declared.
      return new FragmentCartaInvitacionBinding((NestedScrollView) rootView, btnCompartir,
          btnEnviar, btnGuardar, btnNuevaCarta, btnViajeroExistente, btnViajeroNuevo, circleCheck,
          editCorreo, editNombreCompleto, editPasaporte, editRelacion, groupForm, groupPdfProgress,
          groupReady, groupReadyButtons, groupViajeroNuevo, progressEnviar, progressPdf,
          spinnerViajeros, textFechaEntrada, textFechaSalida, textReadySubtitle, textReadyTitle,
          toggleViajero);
    }
    // getResourceName gives the package:type/name form, e.g.
    // com.selrovan.entrega:id/btnEnviar. That is clearer in a crash log than the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown rather than returning null, so callers never receive a partly
    // bound instance. The message carries the resource name resolved above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
