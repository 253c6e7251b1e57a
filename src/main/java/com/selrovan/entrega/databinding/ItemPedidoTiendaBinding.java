/*
 * Exposes three MaterialButtons (btnConfirmarPago, btnRechazarPago, btnVerComprobante) and three
 * text views of one item_pedido_tienda card as final fields. The inflate overloads build the view
 * tree and pass it to bind. bind resolves the six children in field order and only then calls the
 * private constructor. A caller therefore gets either a binding with every view present or a
 * NullPointerException naming the first absent one.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.selrovan.entrega.R;

/**
 * Enlaces de vista para {@code item_pedido_tienda.xml}.
 */
public final class ItemPedidoTiendaBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnConfirmarPago;

  @NonNull
  public final MaterialButton btnRechazarPago;

  @NonNull
  public final MaterialButton btnVerComprobante;

  @NonNull
  public final TextView textDetallePedido;

  @NonNull
  public final TextView textPedido;

  @NonNull
  public final TextView textTotal;

  /**
   * Only bind calls this, after every argument has been checked for null, which is what backs the
   * NonNull annotations on the fields.
   */
  private ItemPedidoTiendaBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnConfirmarPago, @NonNull MaterialButton btnRechazarPago,
      @NonNull MaterialButton btnVerComprobante, @NonNull TextView textDetallePedido,
      @NonNull TextView textPedido, @NonNull TextView textTotal) {
    this.rootView = rootView;
    this.btnConfirmarPago = btnConfirmarPago;
    this.btnRechazarPago = btnRechazarPago;
    this.btnVerComprobante = btnVerComprobante;
    this.textDetallePedido = textDetallePedido;
    this.textPedido = textPedido;
    this.textTotal = textTotal;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPedidoTiendaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPedidoTiendaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params. Attaching is done separately
    // below, so the bound root is the inflated card, never the parent.
    View root = inflater.inflate(R.layout.item_pedido_tienda, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPedidoTiendaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order: btnConfirmarPago, btnRechazarPago, btnVerComprobante,
    // textDetallePedido, textPedido, textTotal. If both btnVerComprobante and textTotal are
    // missing, only btnVerComprobante is reported, because the first break ends the search.
    missingId: {
      id = R.id.btnConfirmarPago;
      MaterialButton btnConfirmarPago = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmarPago == null) {
        break missingId;
      }

      id = R.id.btnRechazarPago;
      MaterialButton btnRechazarPago = ViewBindings.findChildViewById(rootView, id);
      if (btnRechazarPago == null) {
        break missingId;
      }

      id = R.id.btnVerComprobante;
      MaterialButton btnVerComprobante = ViewBindings.findChildViewById(rootView, id);
      if (btnVerComprobante == null) {
        break missingId;
      }

      id = R.id.textDetallePedido;
      TextView textDetallePedido = ViewBindings.findChildViewById(rootView, id);
      if (textDetallePedido == null) {
        break missingId;
      }

      id = R.id.textPedido;
      TextView textPedido = ViewBindings.findChildViewById(rootView, id);
      if (textPedido == null) {
        break missingId;
      }

      id = R.id.textTotal;
      TextView textTotal = ViewBindings.findChildViewById(rootView, id);
      if (textTotal == null) {
        break missingId;
      }

      return new ItemPedidoTiendaBinding((MaterialCardView) rootView, btnConfirmarPago,
          btnRechazarPago, btnVerComprobante, textDetallePedido, textPedido, textTotal);
    }
    // id still holds the failing lookup's resource id. getResourceName gives a name such as
    // package:id/textPedido, which concat appends to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
