/*
 * Wraps the layout fragment_pedidos_tienda, whose root is a SwipeRefreshLayout, in typed fields
 * for a RecyclerView, the refresh container and a TextView. inflate inflates the layout and then
 * binds it. bind finds the two child views by ID and throws a NullPointerException naming the
 * first one missing. The root view fills both getRoot and the swipePedidos field.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovan.entrega.R;

public final class FragmentPedidosTiendaBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerPedidos;

  @NonNull
  public final SwipeRefreshLayout swipePedidos;

  @NonNull
  public final TextView textPedidosVacio;

  private FragmentPedidosTiendaBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerPedidos, @NonNull SwipeRefreshLayout swipePedidos,
      @NonNull TextView textPedidosVacio) {
    this.rootView = rootView;
    this.recyclerPedidos = recyclerPedidos;
    this.swipePedidos = swipePedidos;
    this.textPedidosVacio = textPedidosVacio;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPedidosTiendaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPedidosTiendaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other binding, false keeps the return value the layout root, and attaching is done
    // afterwards by hand.
    View root = inflater.inflate(R.layout.fragment_pedidos_tienda, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPedidosTiendaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerPedidos;
      RecyclerView recyclerPedidos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPedidos == null) {
        break missingId;
      }

      // findChildViewById never matches the root itself, so the root is cast directly with no null
      // check. swipePedidos and rootView end up as the same object.
      SwipeRefreshLayout swipePedidos = (SwipeRefreshLayout) rootView;

      id = R.id.textPedidosVacio;
      TextView textPedidosVacio = ViewBindings.findChildViewById(rootView, id);
      if (textPedidosVacio == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once through swipePedidos, so getRoot() and
      // swipePedidos return the same view.
      return new FragmentPedidosTiendaBinding((SwipeRefreshLayout) rootView, recyclerPedidos,
          swipePedidos, textPedidosVacio);
    }
    // id still holds the ID of whichever child lookup failed, because the root cast never changes
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
