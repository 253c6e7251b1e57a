/*
 * Looks up the nine views of the dialog_entregar_remesa layout by ID and holds them as typed,
 * non-null fields, with the root typed as a NestedScrollView. Callers either inflate the layout
 * through one of the two inflate methods, both of which end in bind, or pass an already inflated
 * view straight to bind. bind checks each ID in turn and builds the object only when all nine are
 * found. Otherwise it throws before any instance exists, so every instance a caller holds has all
 * its fields set.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.selrovan.entrega.R;

/** ViewBinding de dialog_entregar_remesa.xml. */
public final class DialogEntregarRemesaBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, whose return type is the NestedScrollView
     * that bind casts the root to.
     */
    @NonNull private final NestedScrollView rootView;
    /**
     * Each public field is final and set once in the constructor, so it points at the same view
     * for the whole life of this object.
     */
    @NonNull public final MaterialButton btnConfirmarEntrega;
    @NonNull public final MaterialButton btnFotoComprobante;
    @NonNull public final AutoCompleteTextView editCajaEntrega;
    @NonNull public final ImageView imagenComprobante;
    @NonNull public final ProgressBar progressEntrega;
    @NonNull public final TextView textAvisoCaja;
    @NonNull public final TextView textAvisoCorreo;
    @NonNull public final TextView textCuantoEntrega;
    @NonNull public final TextView textQuienRecibe;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private DialogEntregarRemesaBinding(@NonNull NestedScrollView rootView,
            @NonNull MaterialButton btnConfirmarEntrega, @NonNull MaterialButton btnFotoComprobante,
            @NonNull AutoCompleteTextView editCajaEntrega, @NonNull ImageView imagenComprobante,
            @NonNull ProgressBar progressEntrega, @NonNull TextView textAvisoCaja,
            @NonNull TextView textAvisoCorreo, @NonNull TextView textCuantoEntrega,
            @NonNull TextView textQuienRecibe) {
        this.rootView = rootView;
        this.btnConfirmarEntrega = btnConfirmarEntrega;
        this.btnFotoComprobante = btnFotoComprobante;
        this.editCajaEntrega = editCajaEntrega;
        this.imagenComprobante = imagenComprobante;
        this.progressEntrega = progressEntrega;
        this.textAvisoCaja = textAvisoCaja;
        this.textAvisoCorreo = textAvisoCorreo;
        this.textCuantoEntrega = textCuantoEntrega;
        this.textQuienRecibe = textQuienRecibe;
    }

    /**
     * Returns the narrower NestedScrollView type instead of the View declared by ViewBinding, so
     * callers need no cast.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the inflated root is not attached and its layout attributes are not
     * matched to any container's layout parameters.
     */
    @NonNull
    public static DialogEntregarRemesaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEntregarRemesaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach, so a given parent only supplies layout parameters
        // and the attach step happens below. If attachToParent is true, parent must be non-null,
        // or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_entregar_remesa, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The ID is stored in id before each lookup, so when a lookup returns null and breaks out of
     * the labeled block, id still names the missing view for the exception. Lookups run in field
     * order and stop at the first miss: if textAvisoCaja and textQuienRecibe are both absent, only
     * textAvisoCaja is reported.
     */
    @NonNull
    public static DialogEntregarRemesaBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btnConfirmarEntrega;
            MaterialButton btnConfirmarEntrega = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirmarEntrega == null) {
                break missingId;
            }

            id = R.id.btnFotoComprobante;
            MaterialButton btnFotoComprobante = ViewBindings.findChildViewById(rootView, id);
            if (btnFotoComprobante == null) {
                break missingId;
            }

            id = R.id.editCajaEntrega;
            AutoCompleteTextView editCajaEntrega = ViewBindings.findChildViewById(rootView, id);
            if (editCajaEntrega == null) {
                break missingId;
            }

            id = R.id.imagenComprobante;
            ImageView imagenComprobante = ViewBindings.findChildViewById(rootView, id);
            if (imagenComprobante == null) {
                break missingId;
            }

            id = R.id.progressEntrega;
            ProgressBar progressEntrega = ViewBindings.findChildViewById(rootView, id);
            if (progressEntrega == null) {
                break missingId;
            }

            id = R.id.textAvisoCaja;
            TextView textAvisoCaja = ViewBindings.findChildViewById(rootView, id);
            if (textAvisoCaja == null) {
                break missingId;
            }

            id = R.id.textAvisoCorreo;
            TextView textAvisoCorreo = ViewBindings.findChildViewById(rootView, id);
            if (textAvisoCorreo == null) {
                break missingId;
            }

            id = R.id.textCuantoEntrega;
            TextView textCuantoEntrega = ViewBindings.findChildViewById(rootView, id);
            if (textCuantoEntrega == null) {
                break missingId;
            }

            id = R.id.textQuienRecibe;
            TextView textQuienRecibe = ViewBindings.findChildViewById(rootView, id);
            if (textQuienRecibe == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded; the cast throws ClassCastException if
            // the given root is not a NestedScrollView.
            return new DialogEntregarRemesaBinding((NestedScrollView) rootView, btnConfirmarEntrega,
                    btnFotoComprobante, editCajaEntrega, imagenComprobante, progressEntrega,
                    textAvisoCaja, textAvisoCorreo, textCuantoEntrega, textQuienRecibe);
        }
        // getResourceName turns the integer ID back into its full resource name, so the message
        // reads "Missing required view with ID: " followed by the package, type and entry name.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
