/*
 * Gives typed access to the five views of the item_gasto_viaje layout. Both inflate overloads end
 * in bind. bind finds each view by ID in a fixed order and stops at the first one that is absent.
 * The private constructor runs only after every lookup has succeeded, so none of the public fields
 * can be null.
 */
package com.selrovan.entrega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.selrovan.entrega.R;

public final class ItemGastoViajeBinding implements ViewBinding {
    /**
     * Held privately and handed out by getRoot. bind casts the root to LinearLayout, so the
     * layout's root must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as MaterialButton, so bind's lookup succeeds only if the view under this ID is that
     * class or a subclass; otherwise the assignment fails with a cast error.
     */
    @NonNull
    public final MaterialButton btnPagarGasto;

    @NonNull
    public final TextView chipGasto;

    @NonNull
    public final TextView textConcepto;

    @NonNull
    public final TextView textDetalleGasto;

    @NonNull
    public final TextView textImporte;

    /**
     * Private. Objects come from bind after its null checks, never directly from callers.
     */
    private ItemGastoViajeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnPagarGasto,
            @NonNull TextView chipGasto, @NonNull TextView textConcepto, @NonNull TextView textDetalleGasto,
            @NonNull TextView textImporte) {
        this.rootView = rootView;
        this.btnPagarGasto = btnPagarGasto;
        this.chipGasto = chipGasto;
        this.textConcepto = textConcepto;
        this.textDetalleGasto = textDetalleGasto;
        this.textImporte = textImporte;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attaching. The root then gets no layout params
     * from a container.
     */
    @NonNull
    public static ItemGastoViajeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGastoViajeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed to the inflater only for its layout params; attaching is done
        // separately below. A true attachToParent therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.item_gasto_viaje, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView itself is not searched, only its descendants. Passing a view that lacks any of the
     * five IDs ends in the exception at the bottom.
     */
    @NonNull
    public static ItemGastoViajeBinding bind(@NonNull View rootView) {
        // The first missing view breaks out to the error below.
        int id;
        // id is updated before each lookup, so a break leaves it holding the ID that failed. If
        // chipGasto is missing, the message names chipGasto even when textImporte is missing too.
        missingId: {
            id = R.id.btnPagarGasto;
            MaterialButton btnPagarGasto = ViewBindings.findChildViewById(rootView, id);
            if (btnPagarGasto == null) {
                break missingId;
            }

            id = R.id.chipGasto;
            TextView chipGasto = ViewBindings.findChildViewById(rootView, id);
            if (chipGasto == null) {
                break missingId;
            }

            id = R.id.textConcepto;
            TextView textConcepto = ViewBindings.findChildViewById(rootView, id);
            if (textConcepto == null) {
                break missingId;
            }

            id = R.id.textDetalleGasto;
            TextView textDetalleGasto = ViewBindings.findChildViewById(rootView, id);
            if (textDetalleGasto == null) {
                break missingId;
            }

            id = R.id.textImporte;
            TextView textImporte = ViewBindings.findChildViewById(rootView, id);
            if (textImporte == null) {
                break missingId;
            }

            // Only reached after all five lookups returned views.
            return new ItemGastoViajeBinding((LinearLayout) rootView, btnPagarGasto, chipGasto, textConcepto,
                    textDetalleGasto, textImporte);
        }
        // Converts the numeric ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
