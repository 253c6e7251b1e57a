/*
 * Binds the dialog_nuevo_cliente layout: six child views under a LinearLayout root, each found by
 * ID and stored as a public final field. The inflate overloads build the view tree and pass the
 * root to bind, and bind can also wrap a view inflated elsewhere. bind checks the six IDs one
 * after another and constructs the binding only when all are present. At the first missing view it
 * throws a NullPointerException naming it, so no binding ever has an unset field.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.selrovan.entrega.R;

/** ViewBinding de dialog_nuevo_cliente.xml. */
public final class DialogNuevoClienteBinding implements ViewBinding {
    /**
     * Private and returned through getRoot as a LinearLayout.
     */
    @NonNull private final LinearLayout rootView;
    @NonNull public final MaterialButton btnDesdeTelefono;
    @NonNull public final MaterialButton btnGuardarCliente;
    /**
     * The three text fields are separate TextInputEditText views; this class reads no text from
     * them and checks none of their contents.
     */
    @NonNull public final TextInputEditText editCorreo;
    @NonNull public final TextInputEditText editNombre;
    @NonNull public final TextInputEditText editTelefono;
    @NonNull public final ProgressBar progressGuardarCliente;

    /**
     * Private, so bind is the only source of instances and has already checked every argument for
     * null.
     */
    private DialogNuevoClienteBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton btnDesdeTelefono, @NonNull MaterialButton btnGuardarCliente,
            @NonNull TextInputEditText editCorreo, @NonNull TextInputEditText editNombre,
            @NonNull TextInputEditText editTelefono,
            @NonNull ProgressBar progressGuardarCliente) {
        this.rootView = rootView;
        this.btnDesdeTelefono = btnDesdeTelefono;
        this.btnGuardarCliente = btnGuardarCliente;
        this.editCorreo = editCorreo;
        this.editNombre = editNombre;
        this.editTelefono = editTelefono;
        this.progressGuardarCliente = progressGuardarCliente;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and attachToParent false, so the returned root is not part of
     * any view tree yet.
     */
    @NonNull
    public static DialogNuevoClienteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNuevoClienteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so it returns the layout root; when
        // attachToParent is true, addView attaches it, which requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_nuevo_cliente, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNuevoClienteBinding bind(@NonNull View rootView) {
        // Each lookup writes its ID into id first, so a break out of the labeled block leaves the
        // failing ID for the exception. With editNombre missing, btnDesdeTelefono,
        // btnGuardarCliente and editCorreo are found first and then editNombre is reported.
        int id;
        missingId: {
            id = R.id.btnDesdeTelefono;
            MaterialButton btnDesdeTelefono = ViewBindings.findChildViewById(rootView, id);
            if (btnDesdeTelefono == null) {
                break missingId;
            }

            id = R.id.btnGuardarCliente;
            MaterialButton btnGuardarCliente = ViewBindings.findChildViewById(rootView, id);
            if (btnGuardarCliente == null) {
                break missingId;
            }

            id = R.id.editCorreo;
            TextInputEditText editCorreo = ViewBindings.findChildViewById(rootView, id);
            if (editCorreo == null) {
                break missingId;
            }

            id = R.id.editNombre;
            TextInputEditText editNombre = ViewBindings.findChildViewById(rootView, id);
            if (editNombre == null) {
                break missingId;
            }

            id = R.id.editTelefono;
            TextInputEditText editTelefono = ViewBindings.findChildViewById(rootView, id);
            if (editTelefono == null) {
                break missingId;
            }

            id = R.id.progressGuardarCliente;
            ProgressBar progressGuardarCliente = ViewBindings.findChildViewById(rootView, id);
            if (progressGuardarCliente == null) {
                break missingId;
            }

            // Runs once all six views are found; a root that is not a LinearLayout makes the cast
            // throw ClassCastException.
            return new DialogNuevoClienteBinding((LinearLayout) rootView, btnDesdeTelefono,
                    btnGuardarCliente, editCorreo, editNombre, editTelefono, progressGuardarCliente);
        }
        // Converts the failing integer ID to its resource name for a readable message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
