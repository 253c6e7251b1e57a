/*
 * Gives typed access to the five widgets of the fragment_chat layout, whose top view is a
 * LinearLayout. inflate inflates that layout and hands its top view to bind. bind finds each
 * widget by id and either builds the binding with all five set or throws, naming the first id it
 * could not find.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnEnviarMensaje;

  @NonNull
  public final ProgressBar cargandoMas;

  @NonNull
  public final TextInputEditText editMensaje;

  @NonNull
  public final RecyclerView recyclerMensajes;

  @NonNull
  public final TextView textChatVacio;

  /**
   * Private; bind calls it only after all five lookups returned views.
   */
  private FragmentChatBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnEnviarMensaje, @NonNull ProgressBar cargandoMas,
      @NonNull TextInputEditText editMensaje, @NonNull RecyclerView recyclerMensajes,
      @NonNull TextView textChatVacio) {
    this.rootView = rootView;
    this.btnEnviarMensaje = btnEnviarMensaje;
    this.cargandoMas = cargandoMas;
    this.editMensaje = editMensaje;
    this.recyclerMensajes = recyclerMensajes;
    this.textChatVacio = textChatVacio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the top LinearLayout's layout_ attributes are not applied and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated LinearLayout instead of parent. A true
    // attachToParent then needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // btnEnviarMensaje is checked first, so if it and any later view are both absent, the
      // exception names btnEnviarMensaje.
      id = R.id.btnEnviarMensaje;
      ImageButton btnEnviarMensaje = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviarMensaje == null) {
        break missingId;
      }

      id = R.id.cargandoMas;
      ProgressBar cargandoMas = ViewBindings.findChildViewById(rootView, id);
      if (cargandoMas == null) {
        break missingId;
      }

      id = R.id.editMensaje;
      TextInputEditText editMensaje = ViewBindings.findChildViewById(rootView, id);
      if (editMensaje == null) {
        break missingId;
      }

      id = R.id.recyclerMensajes;
      RecyclerView recyclerMensajes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMensajes == null) {
        break missingId;
      }

      id = R.id.textChatVacio;
      TextView textChatVacio = ViewBindings.findChildViewById(rootView, id);
      if (textChatVacio == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed; any other top view type fails
      // here with ClassCastException.
      return new FragmentChatBinding((LinearLayout) rootView, btnEnviarMensaje, cargandoMas,
          editMensaje, recyclerMensajes, textChatVacio);
    }
    // Turns the int id into its full resource name, so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
