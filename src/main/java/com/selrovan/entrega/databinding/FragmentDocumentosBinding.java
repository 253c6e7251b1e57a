/*
 * Gives typed access to the seven views of the fragment_documentos layout, so a fragment can reach
 * them without looking each one up by id. Both inflate methods build the view tree from the layout
 * and pass it to bind. bind finds every child by id in a fixed order and either returns a complete
 * binding or throws, naming the first id it could not find. Each field is final and set once in
 * the private constructor, so a binding that exists never holds a null view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

/**
 * Binds fragment_documentos, whose LinearLayout root holds the trip picker, the search field, the
 * blank acuse button, the package count and the package list with its empty text.
 */
public final class FragmentDocumentosBinding implements ViewBinding {
  /**
   * The layout's root view, kept private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnPlantillaAcuse;

  @NonNull
  public final MaterialButton btnSeleccionarViaje;

  @NonNull
  public final TextInputEditText editBuscarDocumento;

  @NonNull
  public final ProgressBar progressDocumentos;

  @NonNull
  public final RecyclerView recyclerDocumentos;

  @NonNull
  public final TextView textConteoDocumentos;

  @NonNull
  public final TextView textVacioDocumentos;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private FragmentDocumentosBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnPlantillaAcuse, @NonNull MaterialButton btnSeleccionarViaje,
      @NonNull TextInputEditText editBuscarDocumento, @NonNull ProgressBar progressDocumentos,
      @NonNull RecyclerView recyclerDocumentos, @NonNull TextView textConteoDocumentos,
      @NonNull TextView textVacioDocumentos) {
    this.rootView = rootView;
    this.btnPlantillaAcuse = btnPlantillaAcuse;
    this.btnSeleccionarViaje = btnSeleccionarViaje;
    this.editBuscarDocumento = editBuscarDocumento;
    this.progressDocumentos = progressDocumentos;
    this.recyclerDocumentos = recyclerDocumentos;
    this.textConteoDocumentos = textConteoDocumentos;
    this.textVacioDocumentos = textVacioDocumentos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentosBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attach set to false and added by hand below when asked, so
    // bind sees the same tree either way. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_documentos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return while id still
    // holds the missing view's id. For example, if textConteoDocumentos is absent, id is
    // R.id.textConteoDocumentos, textVacioDocumentos is never looked up, and the throw below
    // reports it.
    missingId: {
      id = R.id.btnPlantillaAcuse;
      MaterialButton btnPlantillaAcuse = ViewBindings.findChildViewById(rootView, id);
      if (btnPlantillaAcuse == null) {
        break missingId;
      }

      id = R.id.btnSeleccionarViaje;
      MaterialButton btnSeleccionarViaje = ViewBindings.findChildViewById(rootView, id);
      if (btnSeleccionarViaje == null) {
        break missingId;
      }

      id = R.id.editBuscarDocumento;
      TextInputEditText editBuscarDocumento = ViewBindings.findChildViewById(rootView, id);
      if (editBuscarDocumento == null) {
        break missingId;
      }

      id = R.id.progressDocumentos;
      ProgressBar progressDocumentos = ViewBindings.findChildViewById(rootView, id);
      if (progressDocumentos == null) {
        break missingId;
      }

      id = R.id.recyclerDocumentos;
      RecyclerView recyclerDocumentos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDocumentos == null) {
        break missingId;
      }

      id = R.id.textConteoDocumentos;
      TextView textConteoDocumentos = ViewBindings.findChildViewById(rootView, id);
      if (textConteoDocumentos == null) {
        break missingId;
      }

      id = R.id.textVacioDocumentos;
      TextView textVacioDocumentos = ViewBindings.findChildViewById(rootView, id);
      if (textVacioDocumentos == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentDocumentosBinding((LinearLayout) rootView, btnPlantillaAcuse,
          btnSeleccionarViaje, editBuscarDocumento, progressDocumentos, recyclerDocumentos,
          textConteoDocumentos, textVacioDocumentos);
    }
    // getResourceName returns the full package:type/entry name, so the message says exactly which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
