/*
 * Finds the four child views of the dialog_novedades layout and keeps them, with the LinearLayout
 * root, in final fields. Both inflate overloads build the layout and then defer to bind, which
 * checks the IDs in field order. bind returns a binding only when every lookup succeeds, and
 * otherwise throws, naming the first missing view.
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
import com.selrovan.entrega.R;

/** ViewBinding de dialog_novedades.xml. */
public final class DialogNovedadesBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, typed as the LinearLayout that bind casts to.
     */
    @NonNull private final LinearLayout rootView;
    @NonNull public final MaterialButton btnBorrarNovedades;
    @NonNull public final ProgressBar progressNovedades;
    @NonNull public final RecyclerView recyclerNovedades;
    @NonNull public final TextView textSinNovedades;

    /**
     * Private, so instances come only from bind with every view already checked for null.
     */
    private DialogNovedadesBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton btnBorrarNovedades, @NonNull ProgressBar progressNovedades,
            @NonNull RecyclerView recyclerNovedades, @NonNull TextView textSinNovedades) {
        this.rootView = rootView;
        this.btnBorrarNovedades = btnBorrarNovedades;
        this.progressNovedades = progressNovedades;
        this.recyclerNovedades = recyclerNovedades;
        this.textSinNovedades = textSinNovedades;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent and no attach, so the caller receives a detached root.
     */
    @NonNull
    public static DialogNovedadesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNovedadesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is kept out of the inflater call so that it returns the layout root; a true
        // attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.dialog_novedades, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNovedadesBinding bind(@NonNull View rootView) {
        // If a lookup returns null, break leaves the labeled block with id still set to that
        // view's ID, which the throw below reports. For example, a missing recyclerNovedades is
        // reported after btnBorrarNovedades and progressNovedades have been found.
        int id;
        missingId: {
            id = R.id.btnBorrarNovedades;
            MaterialButton btnBorrarNovedades = ViewBindings.findChildViewById(rootView, id);
            if (btnBorrarNovedades == null) {
                break missingId;
            }

            id = R.id.progressNovedades;
            ProgressBar progressNovedades = ViewBindings.findChildViewById(rootView, id);
            if (progressNovedades == null) {
                break missingId;
            }

            id = R.id.recyclerNovedades;
            RecyclerView recyclerNovedades = ViewBindings.findChildViewById(rootView, id);
            if (recyclerNovedades == null) {
                break missingId;
            }

            id = R.id.textSinNovedades;
            TextView textSinNovedades = ViewBindings.findChildViewById(rootView, id);
            if (textSinNovedades == null) {
                break missingId;
            }

            // All four views were found; the cast to LinearLayout throws ClassCastException for
            // any other root type.
            return new DialogNovedadesBinding((LinearLayout) rootView, btnBorrarNovedades,
                    progressNovedades, recyclerNovedades, textSinNovedades);
        }
        // Builds the message from the resource name of the ID that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
