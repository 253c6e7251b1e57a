/*
 * Gives typed access to the eight views of the item_linea_encargo layout. These are six input
 * controls: five EditText fields and a Spinner. There is also a remove button and a TextView.
 * Either inflate overload ends in bind, which checks all eight IDs in a fixed order and throws on
 * the first one not found. The private constructor stores the views once, so the fields keep
 * pointing at the same inflated row for the life of the object.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovan.entrega.R;

public final class ItemLineaEncargoBinding implements ViewBinding {
    /**
     * Returned by getRoot. It must be a LinearLayout because bind casts to that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton btnQuitarEncargo;

    @NonNull
    public final EditText editCostoUnitario;

    @NonNull
    public final EditText editCuantos;

    @NonNull
    public final EditText editPesoUnitario;

    @NonNull
    public final EditText editPrecioVenta;

    @NonNull
    public final EditText editQueEs;

    /**
     * A Spinner gets its choices from an adapter the caller sets, not from this class. Only the
     * view reference is held here.
     */
    @NonNull
    public final Spinner spinnerMoneda;

    @NonNull
    public final TextView textCuentaLinea;

    /**
     * Private and called only from bind, which guarantees all nine arguments are non-null.
     */
    private ItemLineaEncargoBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnQuitarEncargo,
            @NonNull EditText editCostoUnitario, @NonNull EditText editCuantos, @NonNull EditText editPesoUnitario,
            @NonNull EditText editPrecioVenta, @NonNull EditText editQueEs, @NonNull Spinner spinnerMoneda,
            @NonNull TextView textCuentaLinea) {
        this.rootView = rootView;
        this.btnQuitarEncargo = btnQuitarEncargo;
        this.editCostoUnitario = editCostoUnitario;
        this.editCuantos = editCuantos;
        this.editPesoUnitario = editPesoUnitario;
        this.editPrecioVenta = editPrecioVenta;
        this.editQueEs = editQueEs;
        this.spinnerMoneda = spinnerMoneda;
        this.textCuentaLinea = textCuentaLinea;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent with no attaching. The root's layout params then come from wherever the
     * caller later adds it, not from the layout file.
     */
    @NonNull
    public static ItemLineaEncargoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLineaEncargoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params from parent.
        // addView below attaches it only when asked, and that path needs parent to be non-null.
        View root = inflater.inflate(R.layout.item_linea_encargo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout that contains all eight IDs below it. The root itself is
     * never matched because findChildViewById looks only at descendants.
     */
    @NonNull
    public static ItemLineaEncargoBinding bind(@NonNull View rootView) {
        // The first missing view breaks out to the error below.
        int id;
        // Each lookup first records its ID in id, so whichever check breaks leaves id naming the
        // missing view. For example, if editCuantos and spinnerMoneda are both missing, the third
        // lookup breaks first and editCuantos is reported.
        missingId: {
            id = R.id.btnQuitarEncargo;
            ImageButton btnQuitarEncargo = ViewBindings.findChildViewById(rootView, id);
            if (btnQuitarEncargo == null) {
                break missingId;
            }

            id = R.id.editCostoUnitario;
            // editCostoUnitario, editCuantos, editPesoUnitario, editPrecioVenta and editQueEs are
            // all looked up as EditText. Reordering these blocks only changes which absent ID gets
            // reported first.
            EditText editCostoUnitario = ViewBindings.findChildViewById(rootView, id);
            if (editCostoUnitario == null) {
                break missingId;
            }

            id = R.id.editCuantos;
            EditText editCuantos = ViewBindings.findChildViewById(rootView, id);
            if (editCuantos == null) {
                break missingId;
            }

            id = R.id.editPesoUnitario;
            EditText editPesoUnitario = ViewBindings.findChildViewById(rootView, id);
            if (editPesoUnitario == null) {
                break missingId;
            }

            id = R.id.editPrecioVenta;
            EditText editPrecioVenta = ViewBindings.findChildViewById(rootView, id);
            if (editPrecioVenta == null) {
                break missingId;
            }

            id = R.id.editQueEs;
            EditText editQueEs = ViewBindings.findChildViewById(rootView, id);
            if (editQueEs == null) {
                break missingId;
            }

            id = R.id.spinnerMoneda;
            // Must be a Spinner or a subclass for this typed lookup to succeed.
            Spinner spinnerMoneda = ViewBindings.findChildViewById(rootView, id);
            if (spinnerMoneda == null) {
                break missingId;
            }

            id = R.id.textCuentaLinea;
            TextView textCuentaLinea = ViewBindings.findChildViewById(rootView, id);
            if (textCuentaLinea == null) {
                break missingId;
            }

            // Reached only when none of the eight lookups broke out. The cast fails if the root is
            // another ViewGroup type.
            return new ItemLineaEncargoBinding((LinearLayout) rootView, btnQuitarEncargo, editCostoUnitario,
                    editCuantos, editPesoUnitario, editPrecioVenta, editQueEs, spinnerMoneda, textCuentaLinea);
        }
        // Resolves the failing ID to its resource name so the message shows a name rather than a
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
