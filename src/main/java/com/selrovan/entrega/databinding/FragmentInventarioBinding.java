/*
 * Gives callers typed references to the views of the fragment_inventario layout, so they avoid
 * repeated lookups by id. A caller either inflates the layout through one of the inflate methods
 * or passes an already inflated tree to bind. Both paths end in bind, which finds nineteen
 * required child views by id and stops at the first one absent. Only when all are present does it
 * call the private constructor. The resulting object never changes: the root scroll view and every
 * child reference are final and set once.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.selrovan.entrega.R;

/**
 * Implementing ViewBinding lets generic code get the root of any binding through getRoot, whatever
 * layout it wraps.
 */
public final class FragmentInventarioBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. Bind casts the view it receives to NestedScrollView, so a layout
   * whose root has another type fails with ClassCastException, and only after every lookup has
   * passed.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Every public field is non-null by construction, because bind builds an instance only after
   * each lookup succeeded; callers need no null checks.
   */
  @NonNull
  public final LinearLayout bloqueVencimiento;

  @NonNull
  public final MaterialButton btnGuardarInventario;

  @NonNull
  public final CheckBox checkVencimiento;

  @NonNull
  public final Spinner condicion;

  @NonNull
  public final EditText editCantidad;

  @NonNull
  public final EditText editLote;

  @NonNull
  public final EditText editMarca;

  @NonNull
  public final EditText editNombreProducto;

  @NonNull
  public final EditText editNotas;

  @NonNull
  public final EditText editPresentacion;

  @NonNull
  public final EditText editSku;

  @NonNull
  public final EditText editUnidad;

  @NonNull
  public final EditText editVencimiento;

  @NonNull
  public final ImageView fotoEtiqueta;

  @NonNull
  public final ImageView fotoExistencia;

  @NonNull
  public final ImageView fotoFrente;

  @NonNull
  public final ProgressBar progresoGuardar;

  @NonNull
  public final TextView textProgresoFotos;

  @NonNull
  public final Spinner tipoProducto;

  /**
   * Private, so instances come only from bind. Eight parameters share the type EditText, so this
   * parameter order must match the call in bind: a swap would still compile but would wire the
   * wrong views.
   */
  private FragmentInventarioBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout bloqueVencimiento, @NonNull MaterialButton btnGuardarInventario,
      @NonNull CheckBox checkVencimiento, @NonNull Spinner condicion,
      @NonNull EditText editCantidad, @NonNull EditText editLote, @NonNull EditText editMarca,
      @NonNull EditText editNombreProducto, @NonNull EditText editNotas,
      @NonNull EditText editPresentacion, @NonNull EditText editSku, @NonNull EditText editUnidad,
      @NonNull EditText editVencimiento, @NonNull ImageView fotoEtiqueta,
      @NonNull ImageView fotoExistencia, @NonNull ImageView fotoFrente,
      @NonNull ProgressBar progresoGuardar, @NonNull TextView textProgresoFotos,
      @NonNull Spinner tipoProducto) {
    this.rootView = rootView;
    this.bloqueVencimiento = bloqueVencimiento;
    this.btnGuardarInventario = btnGuardarInventario;
    this.checkVencimiento = checkVencimiento;
    this.condicion = condicion;
    this.editCantidad = editCantidad;
    this.editLote = editLote;
    this.editMarca = editMarca;
    this.editNombreProducto = editNombreProducto;
    this.editNotas = editNotas;
    this.editPresentacion = editPresentacion;
    this.editSku = editSku;
    this.editUnidad = editUnidad;
    this.editVencimiento = editVencimiento;
    this.fotoEtiqueta = fotoEtiqueta;
    this.fotoExistencia = fotoExistencia;
    this.fotoFrente = fotoFrente;
    this.progresoGuardar = progresoGuardar;
    this.textProgresoFotos = textProgresoFotos;
    this.tipoProducto = tipoProducto;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root element's layout attributes are not turned into layout parameters
   * until the view is added to a container.
   */
  @NonNull
  public static FragmentInventarioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInventarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching but still passes parent, so the root gets layout
    // parameters of the parent's type. Attaching separately keeps the returned view the layout
    // root rather than parent.
    View root = inflater.inflate(R.layout.fragment_inventario, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInventarioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each found view falls through to the next check, and the first null breaks to the error
    // path. Id is assigned before each lookup, so it still holds the missing view's id. Example:
    // if editLote is absent, the five earlier views pass, the block exits here, and the message
    // names editLote.
    missingId: {
      id = R.id.bloqueVencimiento;
      // Lookups run in this fixed order, and only the first missing view is reported even when
      // several are absent.
      LinearLayout bloqueVencimiento = ViewBindings.findChildViewById(rootView, id);
      if (bloqueVencimiento == null) {
        break missingId;
      }

      id = R.id.btnGuardarInventario;
      MaterialButton btnGuardarInventario = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarInventario == null) {
        break missingId;
      }

      id = R.id.checkVencimiento;
      CheckBox checkVencimiento = ViewBindings.findChildViewById(rootView, id);
      if (checkVencimiento == null) {
        break missingId;
      }

      id = R.id.condicion;
      Spinner condicion = ViewBindings.findChildViewById(rootView, id);
      if (condicion == null) {
        break missingId;
      }

      id = R.id.editCantidad;
      EditText editCantidad = ViewBindings.findChildViewById(rootView, id);
      if (editCantidad == null) {
        break missingId;
      }

      id = R.id.editLote;
      EditText editLote = ViewBindings.findChildViewById(rootView, id);
      if (editLote == null) {
        break missingId;
      }

      id = R.id.editMarca;
      EditText editMarca = ViewBindings.findChildViewById(rootView, id);
      if (editMarca == null) {
        break missingId;
      }

      id = R.id.editNombreProducto;
      EditText editNombreProducto = ViewBindings.findChildViewById(rootView, id);
      if (editNombreProducto == null) {
        break missingId;
      }

      id = R.id.editNotas;
      EditText editNotas = ViewBindings.findChildViewById(rootView, id);
      if (editNotas == null) {
        break missingId;
      }

      id = R.id.editPresentacion;
      EditText editPresentacion = ViewBindings.findChildViewById(rootView, id);
      if (editPresentacion == null) {
        break missingId;
      }

      id = R.id.editSku;
      EditText editSku = ViewBindings.findChildViewById(rootView, id);
      if (editSku == null) {
        break missingId;
      }

      id = R.id.editUnidad;
      EditText editUnidad = ViewBindings.findChildViewById(rootView, id);
      if (editUnidad == null) {
        break missingId;
      }

      id = R.id.editVencimiento;
      EditText editVencimiento = ViewBindings.findChildViewById(rootView, id);
      if (editVencimiento == null) {
        break missingId;
      }

      id = R.id.fotoEtiqueta;
      ImageView fotoEtiqueta = ViewBindings.findChildViewById(rootView, id);
      if (fotoEtiqueta == null) {
        break missingId;
      }

      id = R.id.fotoExistencia;
      ImageView fotoExistencia = ViewBindings.findChildViewById(rootView, id);
      if (fotoExistencia == null) {
        break missingId;
      }

      id = R.id.fotoFrente;
      ImageView fotoFrente = ViewBindings.findChildViewById(rootView, id);
      if (fotoFrente == null) {
        break missingId;
      }

      id = R.id.progresoGuardar;
      ProgressBar progresoGuardar = ViewBindings.findChildViewById(rootView, id);
      if (progresoGuardar == null) {
        break missingId;
      }

      id = R.id.textProgresoFotos;
      TextView textProgresoFotos = ViewBindings.findChildViewById(rootView, id);
      if (textProgresoFotos == null) {
        break missingId;
      }

      id = R.id.tipoProducto;
      Spinner tipoProducto = ViewBindings.findChildViewById(rootView, id);
      if (tipoProducto == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view.
      return new FragmentInventarioBinding((NestedScrollView) rootView, bloqueVencimiento,
          btnGuardarInventario, checkVencimiento, condicion, editCantidad, editLote, editMarca,
          editNombreProducto, editNotas, editPresentacion, editSku, editUnidad, editVencimiento,
          fotoEtiqueta, fotoExistencia, fotoFrente, progresoGuardar, textProgresoFotos,
          tipoProducto);
    }
    // Id holds the failed lookup's R.id value. getResourceName returns the full package:type/entry
    // name, for example com.selrovan.entrega:id/editLote, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers declare nothing. A layout and binding out of step fail
    // here at bind time, not later at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
