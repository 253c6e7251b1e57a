/*
 * Gives typed access to the six views of the item_linea_combo layout, mixing editable fields with
 * display-only text. Callers inflate the layout through either inflate overload, both of which
 * finish in bind, or call bind directly on a view they already have. bind resolves every ID in a
 * fixed order and throws at the first absent view. Only after that does the private constructor
 * run, so each public field is guaranteed non-null.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovan.entrega.R;

public final class ItemLineaComboBinding implements ViewBinding {
    /**
     * The LinearLayout that bind received, returned unchanged by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton btnQuitarLinea;

    @NonNull
    public final EditText editCantidadLinea;

    @NonNull
    public final EditText editPrecioLinea;

    /**
     * Typed as AutoCompleteTextView rather than EditText. Callers can attach a suggestions adapter
     * here without casting.
     */
    @NonNull
    public final AutoCompleteTextView editProducto;

    @NonNull
    public final TextView textSubtotalLinea;

    @NonNull
    public final TextView textUltimoPrecio;

    /**
     * Private. The only caller is bind, once all six views have been found.
     */
    private ItemLineaComboBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnQuitarLinea,
            @NonNull EditText editCantidadLinea, @NonNull EditText editPrecioLinea,
            @NonNull AutoCompleteTextView editProducto, @NonNull TextView textSubtotalLinea,
            @NonNull TextView textUltimoPrecio) {
        this.rootView = rootView;
        this.btnQuitarLinea = btnQuitarLinea;
        this.editCantidadLinea = editCantidadLinea;
        this.editPrecioLinea = editPrecioLinea;
        this.editProducto = editProducto;
        this.textSubtotalLinea = textSubtotalLinea;
        this.textUltimoPrecio = textUltimoPrecio;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attaching, so layout params declared on the root have no
     * container to apply to.
     */
    @NonNull
    public static ItemLineaComboBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLineaComboBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only so the root gets proper layout params. The explicit addView
        // below is the only place the view is attached, and it needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_linea_combo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects a LinearLayout root with all six IDs among its descendants. findChildViewById skips
     * rootView itself, so an ID set on the root would not count.
     */
    @NonNull
    public static ItemLineaComboBinding bind(@NonNull View rootView) {
        // The first missing view breaks out to the error below.
        int id;
        // Because id is reassigned before every lookup, a break leaves it pointing at the first
        // missing view. For example, if editPrecioLinea and textUltimoPrecio are both absent, the
        // message names editPrecioLinea, the third lookup.
        missingId: {
            id = R.id.btnQuitarLinea;
            ImageButton btnQuitarLinea = ViewBindings.findChildViewById(rootView, id);
            if (btnQuitarLinea == null) {
                break missingId;
            }

            id = R.id.editCantidadLinea;
            // editCantidadLinea and editPrecioLinea are both EditText. The lookup succeeds for any
            // view under these IDs that is an EditText or a subclass.
            EditText editCantidadLinea = ViewBindings.findChildViewById(rootView, id);
            if (editCantidadLinea == null) {
                break missingId;
            }

            id = R.id.editPrecioLinea;
            EditText editPrecioLinea = ViewBindings.findChildViewById(rootView, id);
            if (editPrecioLinea == null) {
                break missingId;
            }

            id = R.id.editProducto;
            AutoCompleteTextView editProducto = ViewBindings.findChildViewById(rootView, id);
            if (editProducto == null) {
                break missingId;
            }

            id = R.id.textSubtotalLinea;
            TextView textSubtotalLinea = ViewBindings.findChildViewById(rootView, id);
            if (textSubtotalLinea == null) {
                break missingId;
            }

            id = R.id.textUltimoPrecio;
            TextView textUltimoPrecio = ViewBindings.findChildViewById(rootView, id);
            if (textUltimoPrecio == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view. The cast throws if the layout root
            // is not a LinearLayout.
            return new ItemLineaComboBinding((LinearLayout) rootView, btnQuitarLinea, editCantidadLinea,
                    editPrecioLinea, editProducto, textSubtotalLinea, textUltimoPrecio);
        }
        // Gives a readable package:type/name string for the ID held in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
