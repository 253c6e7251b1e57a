/*
 * Gives typed access to the views of the item_equipo_shortcut layout so callers skip repeated
 * lookups. Both inflate overloads end in bind. bind looks up six child views by ID in a fixed
 * order, stops at the first one that is absent, and only then builds the object through the
 * private constructor. The fields are final and set once, so each instance stays tied to the one
 * root it was bound from.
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

public final class ItemEquipoShortcutBinding implements ViewBinding {
    /**
     * Root of the inflated layout, exposed only through getRoot and typed as LinearLayout because
     * bind casts the root to that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageIcon;

    /**
     * Typed as plain View, like puntoPendiente below, so only View methods such as setVisibility
     * are available without a cast.
     */
    @NonNull
    public final View lineaEscaneoFicha;

    @NonNull
    public final View puntoPendiente;

    @NonNull
    public final TextView textContadorBadge;

    @NonNull
    public final TextView textLabel;

    @NonNull
    public final TextView textSoonBadge;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null.
     */
    private ItemEquipoShortcutBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageIcon,
            @NonNull View lineaEscaneoFicha, @NonNull View puntoPendiente, @NonNull TextView textContadorBadge,
            @NonNull TextView textLabel, @NonNull TextView textSoonBadge) {
        this.rootView = rootView;
        this.imageIcon = imageIcon;
        this.lineaEscaneoFicha = lineaEscaneoFicha;
        this.puntoPendiente = puntoPendiente;
        this.textContadorBadge = textContadorBadge;
        this.textLabel = textLabel;
        this.textSoonBadge = textSoonBadge;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the inflater has no container to build the root's layout params
     * from; use the three-argument form when the item goes into a ViewGroup.
     */
    @NonNull
    public static ItemEquipoShortcutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEquipoShortcutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Giving parent with attachToRoot false lets the inflater build layout params from it
        // without adding the view. Adding happens only on request below, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_equipo_shortcut, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView must be a LinearLayout with all six IDs somewhere below it.
     * findChildViewById searches its descendants but not rootView itself.
     */
    @NonNull
    public static ItemEquipoShortcutBinding bind(@NonNull View rootView) {
        // The first missing view breaks out to the error below.
        int id;
        // Each step stores its ID in id before testing the result, so after a break id names the
        // absent view. For example, if lineaEscaneoFicha and textLabel are both missing, only
        // lineaEscaneoFicha is reported.
        missingId: {
            id = R.id.imageIcon;
            ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageIcon == null) {
                break missingId;
            }

            id = R.id.lineaEscaneoFicha;
            View lineaEscaneoFicha = ViewBindings.findChildViewById(rootView, id);
            if (lineaEscaneoFicha == null) {
                break missingId;
            }

            id = R.id.puntoPendiente;
            View puntoPendiente = ViewBindings.findChildViewById(rootView, id);
            if (puntoPendiente == null) {
                break missingId;
            }

            id = R.id.textContadorBadge;
            TextView textContadorBadge = ViewBindings.findChildViewById(rootView, id);
            if (textContadorBadge == null) {
                break missingId;
            }

            id = R.id.textLabel;
            TextView textLabel = ViewBindings.findChildViewById(rootView, id);
            if (textLabel == null) {
                break missingId;
            }

            id = R.id.textSoonBadge;
            TextView textSoonBadge = ViewBindings.findChildViewById(rootView, id);
            if (textSoonBadge == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded. The cast throws ClassCastException if
            // the layout root is some other type.
            return new ItemEquipoShortcutBinding((LinearLayout) rootView, imageIcon, lineaEscaneoFicha,
                    puntoPendiente, textContadorBadge, textLabel, textSoonBadge);
        }
        // getResourceName turns the numeric ID back into its package:type/name form so the error
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
