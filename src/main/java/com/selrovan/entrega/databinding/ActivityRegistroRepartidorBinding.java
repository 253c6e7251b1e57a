/*
 * Holds typed references to the 33 views of the activity_registro_repartidor layout: seven
 * buttons, four text inputs, seven LinearLayout containers, seven image views, two progress bars,
 * a scroll view and five text views. inflate builds the tree from that layout and passes its root
 * to bind, while an already-inflated root can go to bind directly. bind checks each id in a fixed
 * order under the root, keeping the current id in one local, and builds the object through the
 * private constructor only once all 33 are found. A missing view stops binding at the first gap
 * with a NullPointerException carrying that view's resource name, and getRoot returns the
 * LinearLayout root.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

/**
 * All view fields are public and final, set exactly once from bind's lookups, so code using a
 * binding reads them directly and never sees one change or go null.
 */
public final class ActivityRegistroRepartidorBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is a LinearLayout because bind casts the root it
   * receives to that class, so a layout with another root type cannot be bound.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAtras;

  /**
   * The one ImageButton among the seven buttons; the other six are MaterialButton fields.
   */
  @NonNull
  public final ImageButton btnCerrar;

  @NonNull
  public final MaterialButton btnSiguiente;

  @NonNull
  public final MaterialButton btnTomarCarnetFrente;

  @NonNull
  public final MaterialButton btnTomarCarnetReverso;

  @NonNull
  public final MaterialButton btnTomarSelfie;

  @NonNull
  public final MaterialButton btnVolverLogin;

  @NonNull
  public final ImageView circleCheck;

  @NonNull
  public final TextInputEditText editCarnet;

  @NonNull
  public final TextInputEditText editCorreo;

  @NonNull
  public final TextInputEditText editNombreCompleto;

  @NonNull
  public final TextInputEditText editTelefono;

  @NonNull
  public final LinearLayout groupBotonesPaso;

  @NonNull
  public final LinearLayout groupListo;

  /**
   * groupPaso1 to groupPaso5, together with groupListo and groupBotonesPaso, make seven required
   * LinearLayout containers; bind rejects the layout if any one is absent, so a container cannot
   * be dropped from the layout without also removing its field.
   */
  @NonNull
  public final LinearLayout groupPaso1;

  @NonNull
  public final LinearLayout groupPaso2;

  @NonNull
  public final LinearLayout groupPaso3;

  @NonNull
  public final LinearLayout groupPaso4;

  @NonNull
  public final LinearLayout groupPaso5;

  /**
   * The preview and summary images are six separate ImageView fields plus circleCheck; each is a
   * distinct required id, so all seven must be present.
   */
  @NonNull
  public final ImageView imgCarnetFrentePreview;

  @NonNull
  public final ImageView imgCarnetReversoPreview;

  @NonNull
  public final ImageView imgResumenCarnetFrente;

  @NonNull
  public final ImageView imgResumenCarnetReverso;

  @NonNull
  public final ImageView imgResumenSelfie;

  @NonNull
  public final ImageView imgSelfiePreview;

  /**
   * progressEnviando and progressPasos share the ProgressBar type, so the compiler cannot catch
   * the two being swapped in bind's constructor call; only argument position keeps them apart.
   */
  @NonNull
  public final ProgressBar progressEnviando;

  @NonNull
  public final ProgressBar progressPasos;

  @NonNull
  public final ScrollView scrollContenido;

  @NonNull
  public final TextView textErrorEnvio;

  @NonNull
  public final TextView textPaso;

  @NonNull
  public final TextView textReadySubtitle;

  @NonNull
  public final TextView textReadyTitle;

  @NonNull
  public final TextView textResumenDatos;

  /**
   * Takes the root plus 33 views in field order and is private, so bind is its only caller; adding
   * or removing a view means changing the field, this parameter list, the assignment, and bind's
   * lookup and final call together.
   */
  private ActivityRegistroRepartidorBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAtras, @NonNull ImageButton btnCerrar,
      @NonNull MaterialButton btnSiguiente, @NonNull MaterialButton btnTomarCarnetFrente,
      @NonNull MaterialButton btnTomarCarnetReverso, @NonNull MaterialButton btnTomarSelfie,
      @NonNull MaterialButton btnVolverLogin, @NonNull ImageView circleCheck,
      @NonNull TextInputEditText editCarnet, @NonNull TextInputEditText editCorreo,
      @NonNull TextInputEditText editNombreCompleto, @NonNull TextInputEditText editTelefono,
      @NonNull LinearLayout groupBotonesPaso, @NonNull LinearLayout groupListo,
      @NonNull LinearLayout groupPaso1, @NonNull LinearLayout groupPaso2,
      @NonNull LinearLayout groupPaso3, @NonNull LinearLayout groupPaso4,
      @NonNull LinearLayout groupPaso5, @NonNull ImageView imgCarnetFrentePreview,
      @NonNull ImageView imgCarnetReversoPreview, @NonNull ImageView imgResumenCarnetFrente,
      @NonNull ImageView imgResumenCarnetReverso, @NonNull ImageView imgResumenSelfie,
      @NonNull ImageView imgSelfiePreview, @NonNull ProgressBar progressEnviando,
      @NonNull ProgressBar progressPasos, @NonNull ScrollView scrollContenido,
      @NonNull TextView textErrorEnvio, @NonNull TextView textPaso,
      @NonNull TextView textReadySubtitle, @NonNull TextView textReadyTitle,
      @NonNull TextView textResumenDatos) {
    this.rootView = rootView;
    this.btnAtras = btnAtras;
    this.btnCerrar = btnCerrar;
    this.btnSiguiente = btnSiguiente;
    this.btnTomarCarnetFrente = btnTomarCarnetFrente;
    this.btnTomarCarnetReverso = btnTomarCarnetReverso;
    this.btnTomarSelfie = btnTomarSelfie;
    this.btnVolverLogin = btnVolverLogin;
    this.circleCheck = circleCheck;
    this.editCarnet = editCarnet;
    this.editCorreo = editCorreo;
    this.editNombreCompleto = editNombreCompleto;
    this.editTelefono = editTelefono;
    this.groupBotonesPaso = groupBotonesPaso;
    this.groupListo = groupListo;
    this.groupPaso1 = groupPaso1;
    this.groupPaso2 = groupPaso2;
    this.groupPaso3 = groupPaso3;
    this.groupPaso4 = groupPaso4;
    this.groupPaso5 = groupPaso5;
    this.imgCarnetFrentePreview = imgCarnetFrentePreview;
    this.imgCarnetReversoPreview = imgCarnetReversoPreview;
    this.imgResumenCarnetFrente = imgResumenCarnetFrente;
    this.imgResumenCarnetReverso = imgResumenCarnetReverso;
    this.imgResumenSelfie = imgResumenSelfie;
    this.imgSelfiePreview = imgSelfiePreview;
    this.progressEnviando = progressEnviando;
    this.progressPasos = progressPasos;
    this.scrollContenido = scrollContenido;
    this.textErrorEnvio = textErrorEnvio;
    this.textPaso = textPaso;
    this.textReadySubtitle = textReadySubtitle;
    this.textReadyTitle = textReadyTitle;
    this.textResumenDatos = textResumenDatos;
  }

  /**
   * Narrows ViewBinding.getRoot to LinearLayout, giving callers the concrete root type without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistroRepartidorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attach; the root's layout parameters from the layout file
    // are then not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistroRepartidorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so that inflate returns the layout's own root, which bind
    // needs; with true it would return the parent. A non-null parent still supplies layout
    // parameters for that root.
    View root = inflater.inflate(R.layout.activity_registro_repartidor, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which requires a non-null parent since addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistroRepartidorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Every step assigns id first and then looks the view up, so a null result breaks out with id
    // set to exactly the view that was missing; later lookups are skipped, and only getting
    // through all 33 steps reaches the constructor call.
    missingId: {
      id = R.id.btnAtras;
      MaterialButton btnAtras = ViewBindings.findChildViewById(rootView, id);
      if (btnAtras == null) {
        break missingId;
      }

      id = R.id.btnCerrar;
      // Typed as ImageButton, unlike the MaterialButton lookups around it; the generic result
      // takes the local's type, so a view of another class under this id fails with
      // ClassCastException rather than through the null break.
      ImageButton btnCerrar = ViewBindings.findChildViewById(rootView, id);
      if (btnCerrar == null) {
        break missingId;
      }

      id = R.id.btnSiguiente;
      MaterialButton btnSiguiente = ViewBindings.findChildViewById(rootView, id);
      if (btnSiguiente == null) {
        break missingId;
      }

      id = R.id.btnTomarCarnetFrente;
      MaterialButton btnTomarCarnetFrente = ViewBindings.findChildViewById(rootView, id);
      if (btnTomarCarnetFrente == null) {
        break missingId;
      }

      id = R.id.btnTomarCarnetReverso;
      MaterialButton btnTomarCarnetReverso = ViewBindings.findChildViewById(rootView, id);
      if (btnTomarCarnetReverso == null) {
        break missingId;
      }

      id = R.id.btnTomarSelfie;
      MaterialButton btnTomarSelfie = ViewBindings.findChildViewById(rootView, id);
      if (btnTomarSelfie == null) {
        break missingId;
      }

      id = R.id.btnVolverLogin;
      MaterialButton btnVolverLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnVolverLogin == null) {
        break missingId;
      }

      id = R.id.circleCheck;
      ImageView circleCheck = ViewBindings.findChildViewById(rootView, id);
      if (circleCheck == null) {
        break missingId;
      }

      id = R.id.editCarnet;
      TextInputEditText editCarnet = ViewBindings.findChildViewById(rootView, id);
      if (editCarnet == null) {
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

      id = R.id.editTelefono;
      TextInputEditText editTelefono = ViewBindings.findChildViewById(rootView, id);
      if (editTelefono == null) {
        break missingId;
      }

      id = R.id.groupBotonesPaso;
      LinearLayout groupBotonesPaso = ViewBindings.findChildViewById(rootView, id);
      if (groupBotonesPaso == null) {
        break missingId;
      }

      id = R.id.groupListo;
      LinearLayout groupListo = ViewBindings.findChildViewById(rootView, id);
      if (groupListo == null) {
        break missingId;
      }

      // Example: if groupPaso1 and groupPaso2 exist but groupPaso3 does not, id stays at
      // R.id.groupPaso3, groupPaso4, groupPaso5 and every view after them are never looked up, and
      // the exception names groupPaso3.
      id = R.id.groupPaso1;
      LinearLayout groupPaso1 = ViewBindings.findChildViewById(rootView, id);
      if (groupPaso1 == null) {
        break missingId;
      }

      id = R.id.groupPaso2;
      LinearLayout groupPaso2 = ViewBindings.findChildViewById(rootView, id);
      if (groupPaso2 == null) {
        break missingId;
      }

      id = R.id.groupPaso3;
      LinearLayout groupPaso3 = ViewBindings.findChildViewById(rootView, id);
      if (groupPaso3 == null) {
        break missingId;
      }

      id = R.id.groupPaso4;
      LinearLayout groupPaso4 = ViewBindings.findChildViewById(rootView, id);
      if (groupPaso4 == null) {
        break missingId;
      }

      id = R.id.groupPaso5;
      LinearLayout groupPaso5 = ViewBindings.findChildViewById(rootView, id);
      if (groupPaso5 == null) {
        break missingId;
      }

      id = R.id.imgCarnetFrentePreview;
      ImageView imgCarnetFrentePreview = ViewBindings.findChildViewById(rootView, id);
      if (imgCarnetFrentePreview == null) {
        break missingId;
      }

      id = R.id.imgCarnetReversoPreview;
      ImageView imgCarnetReversoPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgCarnetReversoPreview == null) {
        break missingId;
      }

      id = R.id.imgResumenCarnetFrente;
      ImageView imgResumenCarnetFrente = ViewBindings.findChildViewById(rootView, id);
      if (imgResumenCarnetFrente == null) {
        break missingId;
      }

      id = R.id.imgResumenCarnetReverso;
      ImageView imgResumenCarnetReverso = ViewBindings.findChildViewById(rootView, id);
      if (imgResumenCarnetReverso == null) {
        break missingId;
      }

      id = R.id.imgResumenSelfie;
      ImageView imgResumenSelfie = ViewBindings.findChildViewById(rootView, id);
      if (imgResumenSelfie == null) {
        break missingId;
      }

      id = R.id.imgSelfiePreview;
      ImageView imgSelfiePreview = ViewBindings.findChildViewById(rootView, id);
      if (imgSelfiePreview == null) {
        break missingId;
      }

      id = R.id.progressEnviando;
      ProgressBar progressEnviando = ViewBindings.findChildViewById(rootView, id);
      if (progressEnviando == null) {
        break missingId;
      }

      id = R.id.progressPasos;
      ProgressBar progressPasos = ViewBindings.findChildViewById(rootView, id);
      if (progressPasos == null) {
        break missingId;
      }

      id = R.id.scrollContenido;
      // A view under this id whose class is not ScrollView would fail at this assignment with
      // ClassCastException, not through the missing-view break.
      ScrollView scrollContenido = ViewBindings.findChildViewById(rootView, id);
      if (scrollContenido == null) {
        break missingId;
      }

      id = R.id.textErrorEnvio;
      TextView textErrorEnvio = ViewBindings.findChildViewById(rootView, id);
      if (textErrorEnvio == null) {
        break missingId;
      }

      id = R.id.textPaso;
      TextView textPaso = ViewBindings.findChildViewById(rootView, id);
      if (textPaso == null) {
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

      id = R.id.textResumenDatos;
      // Last of the 33 lookups; passing its null check is what lets control reach the constructor
      // call below.
      TextView textResumenDatos = ViewBindings.findChildViewById(rootView, id);
      if (textResumenDatos == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after all children are found; arguments must stay
      // in constructor order because many neighbours share a type, such as the seven LinearLayout
      // containers.
      return new ActivityRegistroRepartidorBinding((LinearLayout) rootView, btnAtras, btnCerrar,
          btnSiguiente, btnTomarCarnetFrente, btnTomarCarnetReverso, btnTomarSelfie,
          btnVolverLogin, circleCheck, editCarnet, editCorreo, editNombreCompleto, editTelefono,
          groupBotonesPaso, groupListo, groupPaso1, groupPaso2, groupPaso3, groupPaso4, groupPaso5,
          imgCarnetFrentePreview, imgCarnetReversoPreview, imgResumenCarnetFrente,
          imgResumenCarnetReverso, imgResumenSelfie, imgSelfiePreview, progressEnviando,
          progressPasos, scrollContenido, textErrorEnvio, textPaso, textReadySubtitle,
          textReadyTitle, textResumenDatos);
    }
    // Turns the saved id into its package:type/entry name, for example one ending in
    // id/groupPaso3; getResourceName throws Resources.NotFoundException for an id these resources
    // lack.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown before any binding object exists, so callers never receive one with
    // a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
