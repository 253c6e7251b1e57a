/*
 * Binds the dialog_gastos_viaje layout by finding sixteen child views under a FrameLayout root and
 * keeping each as a public final field. The two inflate overloads inflate the layout and hand the
 * root to bind, and bind can also be called directly on a view that has already been inflated.
 * bind walks the IDs in a fixed order and returns a new binding only if each one resolves. The
 * first missing view stops the walk with a NullPointerException, so a partly filled binding can
 * never be returned.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

/** ViewBinding de dialog_gastos_viaje.xml. */
public final class DialogGastosViajeBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot as a FrameLayout, matching the cast in bind.
     */
    @NonNull private final FrameLayout rootView;
    @NonNull public final MaterialButton btnAnotar;
    @NonNull public final LinearLayout contenedorGastos;
    @NonNull public final TextInputEditText editConcepto;
    @NonNull public final TextInputEditText editMonto;
    @NonNull public final LinearLayout formulario;
    /**
     * The radio group and the three radio buttons below are looked up separately by ID. bind does
     * not check that the buttons sit inside grupoMoneda, only that each ID exists somewhere under
     * the root.
     */
    @NonNull public final RadioGroup grupoMoneda;
    @NonNull public final ProgressBar progressGastos;
    @NonNull public final RadioButton radioCup;
    @NonNull public final RadioButton radioMxn;
    @NonNull public final RadioButton radioUsd;
    /**
     * Both selector fields are typed as plain TextView, so a caller gets no input behaviour from
     * this binding beyond what TextView provides.
     */
    @NonNull public final TextView selectorCaja;
    @NonNull public final TextView selectorCategoria;
    @NonNull public final TextView textPendientes;
    @NonNull public final TextView textTituloGastos;
    @NonNull public final TextView textTotalGastos;
    @NonNull public final TextView textVacio;

    /**
     * Private, so bind is the only way to construct a binding, and every argument it passes has
     * already been checked for null.
     */
    private DialogGastosViajeBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnAnotar,
            @NonNull LinearLayout contenedorGastos, @NonNull TextInputEditText editConcepto,
            @NonNull TextInputEditText editMonto, @NonNull LinearLayout formulario,
            @NonNull RadioGroup grupoMoneda, @NonNull ProgressBar progressGastos,
            @NonNull RadioButton radioCup, @NonNull RadioButton radioMxn,
            @NonNull RadioButton radioUsd, @NonNull TextView selectorCaja,
            @NonNull TextView selectorCategoria, @NonNull TextView textPendientes,
            @NonNull TextView textTituloGastos, @NonNull TextView textTotalGastos,
            @NonNull TextView textVacio) {
        this.rootView = rootView;
        this.btnAnotar = btnAnotar;
        this.contenedorGastos = contenedorGastos;
        this.editConcepto = editConcepto;
        this.editMonto = editMonto;
        this.formulario = formulario;
        this.grupoMoneda = grupoMoneda;
        this.progressGastos = progressGastos;
        this.radioCup = radioCup;
        this.radioMxn = radioMxn;
        this.radioUsd = radioUsd;
        this.selectorCaja = selectorCaja;
        this.selectorCategoria = selectorCategoria;
        this.textPendientes = textPendientes;
        this.textTituloGastos = textTituloGastos;
        this.textTotalGastos = textTotalGastos;
        this.textVacio = textVacio;
    }

    /**
     * Narrows the ViewBinding return type to FrameLayout, so callers can use FrameLayout methods
     * without casting.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Same as calling the three-argument overload with a null parent and no attach, giving a
     * detached root with no parent-based layout parameters.
     */
    @NonNull
    public static DialogGastosViajeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGastosViajeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is deliberately not passed to the inflater. Inflating with attach set to
        // false returns the layout's own root rather than the parent, which is the view bind
        // expects. A true attachToParent with a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.dialog_gastos_viaje, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGastosViajeBinding bind(@NonNull View rootView) {
        // The labeled block turns each failed lookup into a jump to the throw below, with id left
        // holding the ID that failed. With sixteen lookups, a layout missing only textVacio passes
        // fifteen checks and then reports textVacio.
        int id;
        missingId: {
            id = R.id.btnAnotar;
            MaterialButton btnAnotar = ViewBindings.findChildViewById(rootView, id);
            if (btnAnotar == null) {
                break missingId;
            }

            id = R.id.contenedorGastos;
            LinearLayout contenedorGastos = ViewBindings.findChildViewById(rootView, id);
            if (contenedorGastos == null) {
                break missingId;
            }

            id = R.id.editConcepto;
            TextInputEditText editConcepto = ViewBindings.findChildViewById(rootView, id);
            if (editConcepto == null) {
                break missingId;
            }

            id = R.id.editMonto;
            TextInputEditText editMonto = ViewBindings.findChildViewById(rootView, id);
            if (editMonto == null) {
                break missingId;
            }

            id = R.id.formulario;
            LinearLayout formulario = ViewBindings.findChildViewById(rootView, id);
            if (formulario == null) {
                break missingId;
            }

            id = R.id.grupoMoneda;
            RadioGroup grupoMoneda = ViewBindings.findChildViewById(rootView, id);
            if (grupoMoneda == null) {
                break missingId;
            }

            id = R.id.progressGastos;
            ProgressBar progressGastos = ViewBindings.findChildViewById(rootView, id);
            if (progressGastos == null) {
                break missingId;
            }

            id = R.id.radioCup;
            RadioButton radioCup = ViewBindings.findChildViewById(rootView, id);
            if (radioCup == null) {
                break missingId;
            }

            id = R.id.radioMxn;
            RadioButton radioMxn = ViewBindings.findChildViewById(rootView, id);
            if (radioMxn == null) {
                break missingId;
            }

            id = R.id.radioUsd;
            RadioButton radioUsd = ViewBindings.findChildViewById(rootView, id);
            if (radioUsd == null) {
                break missingId;
            }

            id = R.id.selectorCaja;
            TextView selectorCaja = ViewBindings.findChildViewById(rootView, id);
            if (selectorCaja == null) {
                break missingId;
            }

            id = R.id.selectorCategoria;
            TextView selectorCategoria = ViewBindings.findChildViewById(rootView, id);
            if (selectorCategoria == null) {
                break missingId;
            }

            id = R.id.textPendientes;
            TextView textPendientes = ViewBindings.findChildViewById(rootView, id);
            if (textPendientes == null) {
                break missingId;
            }

            id = R.id.textTituloGastos;
            TextView textTituloGastos = ViewBindings.findChildViewById(rootView, id);
            if (textTituloGastos == null) {
                break missingId;
            }

            id = R.id.textTotalGastos;
            TextView textTotalGastos = ViewBindings.findChildViewById(rootView, id);
            if (textTotalGastos == null) {
                break missingId;
            }

            id = R.id.textVacio;
            TextView textVacio = ViewBindings.findChildViewById(rootView, id);
            if (textVacio == null) {
                break missingId;
            }

            // Runs only after all sixteen lookups returned non-null views; a root that is not a
            // FrameLayout makes the cast throw ClassCastException.
            return new DialogGastosViajeBinding((FrameLayout) rootView, btnAnotar, contenedorGastos,
                    editConcepto, editMonto, formulario, grupoMoneda, progressGastos, radioCup, radioMxn,
                    radioUsd, selectorCaja, selectorCategoria, textPendientes, textTituloGastos,
                    textTotalGastos, textVacio);
        }
        // The resource name in the message identifies the missing view by name instead of by its
        // raw integer ID.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
