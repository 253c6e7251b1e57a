/*
 * Gives typed access to the five views of the item_mensaje_chat layout, whose root is a
 * FrameLayout. The inflate overloads and direct callers all pass through bind. bind resolves each
 * child ID in a fixed order and throws at the first absent one. Only when all are found does the
 * private constructor store them, so no public field is ever null.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovan.entrega.R;

public final class ItemMensajeChatBinding implements ViewBinding {
    /**
     * Typed as FrameLayout, unlike the LinearLayout roots of the other item bindings, because bind
     * casts to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * A LinearLayout child of the root, also looked up by ID. Layout changes on it do not affect
     * rootView itself.
     */
    @NonNull
    public final LinearLayout burbuja;

    @NonNull
    public final ImageView imgEstado;

    @NonNull
    public final TextView textCuando;

    @NonNull
    public final TextView textMensaje;

    @NonNull
    public final TextView textQuien;

    /**
     * Private. bind calls it after every view has passed its null check.
     */
    private ItemMensajeChatBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout burbuja,
            @NonNull ImageView imgEstado, @NonNull TextView textCuando, @NonNull TextView textMensaje,
            @NonNull TextView textQuien) {
        this.rootView = rootView;
        this.burbuja = burbuja;
        this.imgEstado = imgEstado;
        this.textCuando = textCuando;
        this.textMensaje = textMensaje;
        this.textQuien = textQuien;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and does not attach, so root layout params are not resolved
     * against a container.
     */
    @NonNull
    public static ItemMensajeChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMensajeChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params only. Attaching happens in the explicit branch below,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_mensaje_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView is a FrameLayout whose descendants include all five IDs. The root is
     * excluded from the search.
     */
    @NonNull
    public static ItemMensajeChatBinding bind(@NonNull View rootView) {
        // The first missing view breaks out to the error below.
        int id;
        // id is set before each lookup, so after a break it names the first missing view. If
        // imgEstado and textQuien are both missing, imgEstado is reported.
        missingId: {
            id = R.id.burbuja;
            LinearLayout burbuja = ViewBindings.findChildViewById(rootView, id);
            if (burbuja == null) {
                break missingId;
            }

            id = R.id.imgEstado;
            ImageView imgEstado = ViewBindings.findChildViewById(rootView, id);
            if (imgEstado == null) {
                break missingId;
            }

            id = R.id.textCuando;
            TextView textCuando = ViewBindings.findChildViewById(rootView, id);
            if (textCuando == null) {
                break missingId;
            }

            id = R.id.textMensaje;
            TextView textMensaje = ViewBindings.findChildViewById(rootView, id);
            if (textMensaje == null) {
                break missingId;
            }

            id = R.id.textQuien;
            TextView textQuien = ViewBindings.findChildViewById(rootView, id);
            if (textQuien == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed. The cast throws if the root is not a
            // FrameLayout.
            return new ItemMensajeChatBinding((FrameLayout) rootView, burbuja, imgEstado, textCuando, textMensaje,
                    textQuien);
        }
        // Turns the failing numeric ID into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
