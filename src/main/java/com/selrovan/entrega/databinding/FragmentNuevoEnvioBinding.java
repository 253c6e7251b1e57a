/*
 * Wraps the view tree of the layout fragment_nuevo_envio, whose root is a FrameLayout, in an
 * object with one typed final field per view that has an ID. The only ways to get an instance are
 * inflate, which inflates the layout and then binds it, and bind, which works on a tree that is
 * already inflated. bind looks up every view by ID under the root and passes them all to the
 * private constructor, so any instance has every field set. Three included subtrees are exposed as
 * their own binding objects rather than as plain views. If any ID is not found, bind throws a
 * NullPointerException naming the first missing resource.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selrovan.entrega.R;

/**
 * Implements ViewBinding so getRoot exposes the root FrameLayout; instances come only from the
 * static factories because the constructor is private.
 */
public final class FragmentNuevoEnvioBinding implements ViewBinding {
  /**
   * The same root view handed to bind, cast to FrameLayout, and kept private so it is reached
   * through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bloqueMedidas;

  @NonNull
  public final MaterialButton btnDestinatariosGuardados;

  @NonNull
  public final MaterialButton btnGuardarEnvio;

  @NonNull
  public final MaterialButton btnPesoReal;

  @NonNull
  public final MaterialButton btnVolumen;

  @NonNull
  public final TextInputLayout campoCajaCobroEnvio;

  @NonNull
  public final MaterialCardView cardCarga;

  @NonNull
  public final MaterialCardView cardCliente;

  @NonNull
  public final MaterialCardView cardDestino;

  @NonNull
  public final MaterialCardView cardPapeleo;

  @NonNull
  public final ImageView checkCarga;

  @NonNull
  public final ImageView checkCliente;

  @NonNull
  public final ImageView checkDestino;

  /**
   * Holds a ViewClienteSelectorBinding wrapped around the included subtree, not the subtree's root
   * view, so views inside it are reached through this object.
   */
  @NonNull
  public final ViewClienteSelectorBinding clienteSelector;

  /**
   * contadorLaptops, contadorTablets and contadorTelefonos share one binding type, but each wraps
   * a separate subtree found under its own ID, so the same inner field name refers to a different
   * view in each.
   */
  @NonNull
  public final ViewContadorBinding contadorLaptops;

  @NonNull
  public final ViewContadorBinding contadorTablets;

  @NonNull
  public final ViewContadorBinding contadorTelefonos;

  @NonNull
  public final TextInputEditText editAlto;

  @NonNull
  public final TextInputEditText editAncho;

  @NonNull
  public final TextInputEditText editAseo;

  @NonNull
  public final TextInputEditText editBultos;

  @NonNull
  public final AutoCompleteTextView editCajaCobroEnvio;

  @NonNull
  public final TextInputEditText editDestinatario;

  @NonNull
  public final TextInputEditText editDireccion;

  @NonNull
  public final TextInputEditText editFolio;

  @NonNull
  public final TextInputEditText editLargo;

  @NonNull
  public final TextInputEditText editMiscelanea;

  @NonNull
  public final AutoCompleteTextView editMunicipio;

  @NonNull
  public final TextInputEditText editNotas;

  @NonNull
  public final AutoCompleteTextView editProvincia;

  @NonNull
  public final TextInputEditText editTelefonoDestinatario;

  @NonNull
  public final MaterialButtonToggleGroup grupoTipoCobro;

  @NonNull
  public final ImageView iconoCarga;

  @NonNull
  public final ImageView iconoCliente;

  @NonNull
  public final ImageView iconoDestino;

  @NonNull
  public final ImageView iconoPapeleo;

  @NonNull
  public final ImageView iconoTotal;

  @NonNull
  public final ProgressBar progressGuardando;

  @NonNull
  public final SwitchMaterial switchFacturar;

  @NonNull
  public final LinearLayout tarjetaTotal;

  @NonNull
  public final TextView textDesgloseTotal;

  @NonNull
  public final TextView textTotalEstimado;

  /**
   * Only bind calls this, after every lookup has returned a non-null view, so no argument is null
   * here. Many parameters share a type, such as the TextInputEditText fields, so swapping two
   * arguments in the call in bind would still compile and silently wire the wrong view. Adding a
   * view means adding a field, a parameter, an assignment, a lookup in bind and an argument, all
   * in matching positions.
   */
  private FragmentNuevoEnvioBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bloqueMedidas, @NonNull MaterialButton btnDestinatariosGuardados,
      @NonNull MaterialButton btnGuardarEnvio, @NonNull MaterialButton btnPesoReal,
      @NonNull MaterialButton btnVolumen, @NonNull TextInputLayout campoCajaCobroEnvio,
      @NonNull MaterialCardView cardCarga, @NonNull MaterialCardView cardCliente,
      @NonNull MaterialCardView cardDestino, @NonNull MaterialCardView cardPapeleo,
      @NonNull ImageView checkCarga, @NonNull ImageView checkCliente,
      @NonNull ImageView checkDestino, @NonNull ViewClienteSelectorBinding clienteSelector,
      @NonNull ViewContadorBinding contadorLaptops, @NonNull ViewContadorBinding contadorTablets,
      @NonNull ViewContadorBinding contadorTelefonos, @NonNull TextInputEditText editAlto,
      @NonNull TextInputEditText editAncho, @NonNull TextInputEditText editAseo,
      @NonNull TextInputEditText editBultos,
      @NonNull AutoCompleteTextView editCajaCobroEnvio,
      @NonNull TextInputEditText editDestinatario, @NonNull TextInputEditText editDireccion,
      @NonNull TextInputEditText editFolio, @NonNull TextInputEditText editLargo,
      @NonNull TextInputEditText editMiscelanea,
      @NonNull AutoCompleteTextView editMunicipio, @NonNull TextInputEditText editNotas,
      @NonNull AutoCompleteTextView editProvincia,
      @NonNull TextInputEditText editTelefonoDestinatario,
      @NonNull MaterialButtonToggleGroup grupoTipoCobro, @NonNull ImageView iconoCarga,
      @NonNull ImageView iconoCliente, @NonNull ImageView iconoDestino,
      @NonNull ImageView iconoPapeleo, @NonNull ImageView iconoTotal,
      @NonNull ProgressBar progressGuardando, @NonNull SwitchMaterial switchFacturar,
      @NonNull LinearLayout tarjetaTotal, @NonNull TextView textDesgloseTotal,
      @NonNull TextView textTotalEstimado) {
    // Plain reference copies: no view is created or changed here.
    this.rootView = rootView;
    this.bloqueMedidas = bloqueMedidas;
    this.btnDestinatariosGuardados = btnDestinatariosGuardados;
    this.btnGuardarEnvio = btnGuardarEnvio;
    this.btnPesoReal = btnPesoReal;
    this.btnVolumen = btnVolumen;
    this.campoCajaCobroEnvio = campoCajaCobroEnvio;
    this.cardCarga = cardCarga;
    this.cardCliente = cardCliente;
    this.cardDestino = cardDestino;
    this.cardPapeleo = cardPapeleo;
    this.checkCarga = checkCarga;
    this.checkCliente = checkCliente;
    this.checkDestino = checkDestino;
    this.clienteSelector = clienteSelector;
    this.contadorLaptops = contadorLaptops;
    this.contadorTablets = contadorTablets;
    this.contadorTelefonos = contadorTelefonos;
    this.editAlto = editAlto;
    this.editAncho = editAncho;
    this.editAseo = editAseo;
    this.editBultos = editBultos;
    this.editCajaCobroEnvio = editCajaCobroEnvio;
    this.editDestinatario = editDestinatario;
    this.editDireccion = editDireccion;
    this.editFolio = editFolio;
    this.editLargo = editLargo;
    this.editMiscelanea = editMiscelanea;
    this.editMunicipio = editMunicipio;
    this.editNotas = editNotas;
    this.editProvincia = editProvincia;
    this.editTelefonoDestinatario = editTelefonoDestinatario;
    this.grupoTipoCobro = grupoTipoCobro;
    this.iconoCarga = iconoCarga;
    this.iconoCliente = iconoCliente;
    this.iconoDestino = iconoDestino;
    this.iconoPapeleo = iconoPapeleo;
    this.iconoTotal = iconoTotal;
    this.progressGuardando = progressGuardando;
    this.switchFacturar = switchFacturar;
    this.tarjetaTotal = tarjetaTotal;
    this.textDesgloseTotal = textDesgloseTotal;
    this.textTotalEstimado = textTotalEstimado;
  }

  /**
   * For an instance from inflate this is the newly inflated layout root, which the caller still
   * has to place in a hierarchy unless attachToParent was true.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent, so the root's layout parameters are not built for any container
   * and nothing is attached.
   */
  @NonNull
  public static FragmentNuevoEnvioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true with a null parent reaches parent.addView and throws a
   * NullPointerException.
   */
  @NonNull
  public static FragmentNuevoEnvioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters suited to that container. Passing
    // false keeps the return value the layout's own root rather than the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.fragment_nuevo_envio, parent, false);
    // Attaching happens after inflation and before binding, so a bind failure still leaves the
    // root added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every lookup happens in bind, so a missing ID surfaces here as a NullPointerException.
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and id is set before each one, so the exception names the first
   * view that is absent. For example, if cardDestino is not found, all of the earlier lookups
   * succeeded, id still holds R.id.cardDestino, and the message names that entry; views after it
   * are never searched. ViewBindings.findChildViewById only searches the root's descendants, so an
   * ID on the root itself would not be found here.
   */
  @NonNull
  public static FragmentNuevoEnvioBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // The block ends in a return, so control reaches the code after the block only through a break
    // with id naming the missing view.
    missingId: {
      id = R.id.bloqueMedidas;
      // findChildViewById is generic and the declared variable type acts as an unchecked cast. A
      // view of a different class under this ID throws ClassCastException instead of taking the
      // missing-ID path.
      LinearLayout bloqueMedidas = ViewBindings.findChildViewById(rootView, id);
      if (bloqueMedidas == null) {
        break missingId;
      }

      id = R.id.btnDestinatariosGuardados;
      MaterialButton btnDestinatariosGuardados = ViewBindings.findChildViewById(rootView, id);
      if (btnDestinatariosGuardados == null) {
        break missingId;
      }

      id = R.id.btnGuardarEnvio;
      MaterialButton btnGuardarEnvio = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarEnvio == null) {
        break missingId;
      }

      id = R.id.btnPesoReal;
      MaterialButton btnPesoReal = ViewBindings.findChildViewById(rootView, id);
      if (btnPesoReal == null) {
        break missingId;
      }

      id = R.id.btnVolumen;
      MaterialButton btnVolumen = ViewBindings.findChildViewById(rootView, id);
      if (btnVolumen == null) {
        break missingId;
      }

      id = R.id.campoCajaCobroEnvio;
      TextInputLayout campoCajaCobroEnvio = ViewBindings.findChildViewById(rootView, id);
      if (campoCajaCobroEnvio == null) {
        break missingId;
      }

      id = R.id.cardCarga;
      MaterialCardView cardCarga = ViewBindings.findChildViewById(rootView, id);
      if (cardCarga == null) {
        break missingId;
      }

      id = R.id.cardCliente;
      MaterialCardView cardCliente = ViewBindings.findChildViewById(rootView, id);
      if (cardCliente == null) {
        break missingId;
      }

      id = R.id.cardDestino;
      MaterialCardView cardDestino = ViewBindings.findChildViewById(rootView, id);
      if (cardDestino == null) {
        break missingId;
      }

      id = R.id.cardPapeleo;
      MaterialCardView cardPapeleo = ViewBindings.findChildViewById(rootView, id);
      if (cardPapeleo == null) {
        break missingId;
      }

      id = R.id.checkCarga;
      ImageView checkCarga = ViewBindings.findChildViewById(rootView, id);
      if (checkCarga == null) {
        break missingId;
      }

      id = R.id.checkCliente;
      ImageView checkCliente = ViewBindings.findChildViewById(rootView, id);
      if (checkCliente == null) {
        break missingId;
      }

      id = R.id.checkDestino;
      ImageView checkDestino = ViewBindings.findChildViewById(rootView, id);
      if (checkDestino == null) {
        break missingId;
      }

      // The include's root is looked up as a plain View because only its binding class is stored;
      // the null check still reports the include's own ID.
      id = R.id.clienteSelector;
      View clienteSelector = ViewBindings.findChildViewById(rootView, id);
      if (clienteSelector == null) {
        break missingId;
      }
      // The nested bind runs right after the null check, before later lookups, so a failure inside
      // it stops binding before the views that follow are searched.
      ViewClienteSelectorBinding binding_clienteSelector = ViewClienteSelectorBinding.bind(clienteSelector);

      id = R.id.contadorLaptops;
      View contadorLaptops = ViewBindings.findChildViewById(rootView, id);
      if (contadorLaptops == null) {
        break missingId;
      }
      // Each counter gets its own ViewContadorBinding instance; the three calls differ only in the
      // subtree they receive.
      ViewContadorBinding binding_contadorLaptops = ViewContadorBinding.bind(contadorLaptops);

      id = R.id.contadorTablets;
      View contadorTablets = ViewBindings.findChildViewById(rootView, id);
      if (contadorTablets == null) {
        break missingId;
      }
      ViewContadorBinding binding_contadorTablets = ViewContadorBinding.bind(contadorTablets);

      id = R.id.contadorTelefonos;
      View contadorTelefonos = ViewBindings.findChildViewById(rootView, id);
      if (contadorTelefonos == null) {
        break missingId;
      }
      ViewContadorBinding binding_contadorTelefonos = ViewContadorBinding.bind(contadorTelefonos);

      id = R.id.editAlto;
      TextInputEditText editAlto = ViewBindings.findChildViewById(rootView, id);
      if (editAlto == null) {
        break missingId;
      }

      id = R.id.editAncho;
      TextInputEditText editAncho = ViewBindings.findChildViewById(rootView, id);
      if (editAncho == null) {
        break missingId;
      }

      id = R.id.editAseo;
      TextInputEditText editAseo = ViewBindings.findChildViewById(rootView, id);
      if (editAseo == null) {
        break missingId;
      }

      id = R.id.editBultos;
      TextInputEditText editBultos = ViewBindings.findChildViewById(rootView, id);
      if (editBultos == null) {
        break missingId;
      }

      // editCajaCobroEnvio, editMunicipio and editProvincia are bound as AutoCompleteTextView, not
      // TextInputEditText, so the layout must use that class (or a subclass) under these IDs to
      // avoid a ClassCastException.
      id = R.id.editCajaCobroEnvio;
      AutoCompleteTextView editCajaCobroEnvio = ViewBindings.findChildViewById(rootView, id);
      if (editCajaCobroEnvio == null) {
        break missingId;
      }

      id = R.id.editDestinatario;
      TextInputEditText editDestinatario = ViewBindings.findChildViewById(rootView, id);
      if (editDestinatario == null) {
        break missingId;
      }

      id = R.id.editDireccion;
      TextInputEditText editDireccion = ViewBindings.findChildViewById(rootView, id);
      if (editDireccion == null) {
        break missingId;
      }

      id = R.id.editFolio;
      TextInputEditText editFolio = ViewBindings.findChildViewById(rootView, id);
      if (editFolio == null) {
        break missingId;
      }

      id = R.id.editLargo;
      TextInputEditText editLargo = ViewBindings.findChildViewById(rootView, id);
      if (editLargo == null) {
        break missingId;
      }

      id = R.id.editMiscelanea;
      TextInputEditText editMiscelanea = ViewBindings.findChildViewById(rootView, id);
      if (editMiscelanea == null) {
        break missingId;
      }

      id = R.id.editMunicipio;
      AutoCompleteTextView editMunicipio = ViewBindings.findChildViewById(rootView, id);
      if (editMunicipio == null) {
        break missingId;
      }

      id = R.id.editNotas;
      TextInputEditText editNotas = ViewBindings.findChildViewById(rootView, id);
      if (editNotas == null) {
        break missingId;
      }

      id = R.id.editProvincia;
      AutoCompleteTextView editProvincia = ViewBindings.findChildViewById(rootView, id);
      if (editProvincia == null) {
        break missingId;
      }

      id = R.id.editTelefonoDestinatario;
      TextInputEditText editTelefonoDestinatario = ViewBindings.findChildViewById(rootView, id);
      if (editTelefonoDestinatario == null) {
        break missingId;
      }

      id = R.id.grupoTipoCobro;
      MaterialButtonToggleGroup grupoTipoCobro = ViewBindings.findChildViewById(rootView, id);
      if (grupoTipoCobro == null) {
        break missingId;
      }

      id = R.id.iconoCarga;
      ImageView iconoCarga = ViewBindings.findChildViewById(rootView, id);
      if (iconoCarga == null) {
        break missingId;
      }

      id = R.id.iconoCliente;
      ImageView iconoCliente = ViewBindings.findChildViewById(rootView, id);
      if (iconoCliente == null) {
        break missingId;
      }

      id = R.id.iconoDestino;
      ImageView iconoDestino = ViewBindings.findChildViewById(rootView, id);
      if (iconoDestino == null) {
        break missingId;
      }

      id = R.id.iconoPapeleo;
      ImageView iconoPapeleo = ViewBindings.findChildViewById(rootView, id);
      if (iconoPapeleo == null) {
        break missingId;
      }

      id = R.id.iconoTotal;
      ImageView iconoTotal = ViewBindings.findChildViewById(rootView, id);
      if (iconoTotal == null) {
        break missingId;
      }

      id = R.id.progressGuardando;
      ProgressBar progressGuardando = ViewBindings.findChildViewById(rootView, id);
      if (progressGuardando == null) {
        break missingId;
      }

      id = R.id.switchFacturar;
      SwitchMaterial switchFacturar = ViewBindings.findChildViewById(rootView, id);
      if (switchFacturar == null) {
        break missingId;
      }

      id = R.id.tarjetaTotal;
      LinearLayout tarjetaTotal = ViewBindings.findChildViewById(rootView, id);
      if (tarjetaTotal == null) {
        break missingId;
      }

      id = R.id.textDesgloseTotal;
      TextView textDesgloseTotal = ViewBindings.findChildViewById(rootView, id);
      if (textDesgloseTotal == null) {
        break missingId;
      }

      id = R.id.textTotalEstimado;
      TextView textTotalEstimado = ViewBindings.findChildViewById(rootView, id);
      if (textTotalEstimado == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after every child lookup has passed. A root of another
      // class throws ClassCastException here rather than a missing-ID error. Arguments follow the
      // constructor's parameter order exactly.
      return new FragmentNuevoEnvioBinding((FrameLayout) rootView, bloqueMedidas,
          btnDestinatariosGuardados, btnGuardarEnvio, btnPesoReal, btnVolumen,
          campoCajaCobroEnvio, cardCarga, cardCliente, cardDestino, cardPapeleo, checkCarga,
          checkCliente, checkDestino, binding_clienteSelector, binding_contadorLaptops,
          binding_contadorTablets, binding_contadorTelefonos, editAlto, editAncho, editAseo,
          editBultos, editCajaCobroEnvio, editDestinatario, editDireccion, editFolio, editLargo,
          editMiscelanea, editMunicipio, editNotas, editProvincia, editTelefonoDestinatario,
          grupoTipoCobro, iconoCarga, iconoCliente, iconoDestino, iconoPapeleo, iconoTotal,
          progressGuardando, switchFacturar, tarjetaTotal, textDesgloseTotal, textTotalEstimado);
    }
    // Converts the integer ID into its full resource name in package:type/entry form, so the
    // message shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so callers see this type rather than a resource-specific
    // exception when the layout lacks a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
