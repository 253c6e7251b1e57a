/*
 * Gives typed access to the five views of the item_novedad layout. Both inflate overloads end in
 * bind, which searches below the root for each ID in a fixed order and throws at the first one it
 * cannot find. Construction happens only after all five are found, so callers can use every public
 * field without null checks.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovan.entrega.R;

public final class ItemNovedadBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind requires it to be a LinearLayout because of the cast there.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so only View methods such as setVisibility are available without
     * casting.
     */
    @NonNull
    public final View dotSinLeer;

    @NonNull
    public final ImageView imgTipo;

    @NonNull
    public final TextView textDetalle;

    @NonNull
    public final TextView textFecha;

    @NonNull
    public final TextView textTitulo;

    /**
     * Private. Only bind creates instances, and only after it has found every view.
     */
    private ItemNovedadBinding(@NonNull LinearLayout rootView, @NonNull View dotSinLeer, @NonNull ImageView imgTipo,
            @NonNull TextView textDetalle, @NonNull TextView textFecha, @NonNull TextView textTitulo) {
        this.rootView = rootView;
        this.dotSinLeer = dotSinLeer;
        this.imgTipo = imgTipo;
        this.textDetalle = textDetalle;
        this.textFecha = textFecha;
        this.textTitulo = textTitulo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attaching, so any layout params declared on the root are not resolved
     * against a container.
     */
    @NonNull
    public static ItemNovedadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNovedadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching gives the root proper layout params. The
        // branch below adds it only on request, and then parent must be non-null.
        View root = inflater.inflate(R.layout.item_novedad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout whose descendants carry all five IDs. The root itself is
     * skipped by the search.
     */
    @NonNull
    public static ItemNovedadBinding bind(@NonNull View rootView) {
        // The first missing view breaks out to the error below.
        int id;
        // Because id is assigned before each lookup, a break leaves it naming the first view not
        // found. If textFecha and textTitulo are both absent, textFecha is reported.
        missingId: {
            id = R.id.dotSinLeer;
            View dotSinLeer = ViewBindings.findChildViewById(rootView, id);
            if (dotSinLeer == null) {
                break missingId;
            }

            id = R.id.imgTipo;
            ImageView imgTipo = ViewBindings.findChildViewById(rootView, id);
            if (imgTipo == null) {
                break missingId;
            }

            id = R.id.textDetalle;
            TextView textDetalle = ViewBindings.findChildViewById(rootView, id);
            if (textDetalle == null) {
                break missingId;
            }

            id = R.id.textFecha;
            TextView textFecha = ViewBindings.findChildViewById(rootView, id);
            if (textFecha == null) {
                break missingId;
            }

            id = R.id.textTitulo;
            TextView textTitulo = ViewBindings.findChildViewById(rootView, id);
            if (textTitulo == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast throws if the root is not a
            // LinearLayout.
            return new ItemNovedadBinding((LinearLayout) rootView, dotSinLeer, imgTipo, textDetalle, textFecha,
                    textTitulo);
        }
        // Converts the failing ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
