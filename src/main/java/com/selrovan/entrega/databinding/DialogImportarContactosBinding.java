/*
 * Wraps the dialog_importar_contactos layout: a LinearLayout root plus eight child views, among
 * them a RecyclerView, found by ID and stored as public final fields. inflate builds the view tree
 * and passes its root to bind, which resolves each ID in order and constructs the binding only
 * when all eight are present. A missing view aborts with a NullPointerException that names it, so
 * callers never see a binding with an unset field.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

/** ViewBinding de dialog_importar_contactos.xml. */
public final class DialogImportarContactosBinding implements ViewBinding {
    /**
     * Private and returned by getRoot as a LinearLayout, the type bind casts to.
     */
    @NonNull private final LinearLayout rootView;
    @NonNull public final MaterialButton btnImportarElegidos;
    @NonNull public final MaterialButton btnTodos;
    @NonNull public final TextInputEditText editBuscar;
    /**
     * Only the view reference is held here; this class sets no adapter or layout manager on the
     * RecyclerView, so the caller has to provide both.
     */
    @NonNull public final RecyclerView recyclerAgenda;
    @NonNull public final TextView textResultados;
    @NonNull public final TextView textSubtitulo;
    @NonNull public final TextView textTitulo;
    @NonNull public final TextView textVacio;

    /**
     * Private constructor; bind supplies every argument after confirming none is null.
     */
    private DialogImportarContactosBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton btnImportarElegidos, @NonNull MaterialButton btnTodos,
            @NonNull TextInputEditText editBuscar, @NonNull RecyclerView recyclerAgenda,
            @NonNull TextView textResultados, @NonNull TextView textSubtitulo,
            @NonNull TextView textTitulo, @NonNull TextView textVacio) {
        this.rootView = rootView;
        this.btnImportarElegidos = btnImportarElegidos;
        this.btnTodos = btnTodos;
        this.editBuscar = editBuscar;
        this.recyclerAgenda = recyclerAgenda;
        this.textResultados = textResultados;
        this.textSubtitulo = textSubtitulo;
        this.textTitulo = textTitulo;
        this.textVacio = textVacio;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout for callers.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and attachToParent false, so the returned root stands alone
     * until the caller places it.
     */
    @NonNull
    public static DialogImportarContactosBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogImportarContactosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater itself never attaches, so it returns the layout root; a non-null parent
        // only supplies layout parameters, and attaching is done by addView below.
        View root = inflater.inflate(R.layout.dialog_importar_contactos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogImportarContactosBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that, after a break out of the labeled block, it holds
        // the ID that was not found. The order of checks decides which view is reported when
        // several are missing.
        int id;
        missingId: {
            id = R.id.btnImportarElegidos;
            MaterialButton btnImportarElegidos = ViewBindings.findChildViewById(rootView, id);
            if (btnImportarElegidos == null) {
                break missingId;
            }

            id = R.id.btnTodos;
            MaterialButton btnTodos = ViewBindings.findChildViewById(rootView, id);
            if (btnTodos == null) {
                break missingId;
            }

            id = R.id.editBuscar;
            TextInputEditText editBuscar = ViewBindings.findChildViewById(rootView, id);
            if (editBuscar == null) {
                break missingId;
            }

            id = R.id.recyclerAgenda;
            RecyclerView recyclerAgenda = ViewBindings.findChildViewById(rootView, id);
            if (recyclerAgenda == null) {
                break missingId;
            }

            id = R.id.textResultados;
            TextView textResultados = ViewBindings.findChildViewById(rootView, id);
            if (textResultados == null) {
                break missingId;
            }

            id = R.id.textSubtitulo;
            TextView textSubtitulo = ViewBindings.findChildViewById(rootView, id);
            if (textSubtitulo == null) {
                break missingId;
            }

            id = R.id.textTitulo;
            TextView textTitulo = ViewBindings.findChildViewById(rootView, id);
            if (textTitulo == null) {
                break missingId;
            }

            id = R.id.textVacio;
            TextView textVacio = ViewBindings.findChildViewById(rootView, id);
            if (textVacio == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed; the cast fails with ClassCastException
            // if the root is not a LinearLayout.
            return new DialogImportarContactosBinding((LinearLayout) rootView, btnImportarElegidos,
                    btnTodos, editBuscar, recyclerAgenda, textResultados, textSubtitulo, textTitulo,
                    textVacio);
        }
        // Reports the missing view by its resource name, looked up from the root's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
