/*
 * Gives typed access to the four views of the item_miembro_grupo layout: a Material checkbox, an
 * image and two text views. Both inflate overloads finish in bind. bind looks up the four IDs in a
 * fixed order and stops at the first that is absent. The private constructor runs only after all
 * of them are found, and the fields are never reassigned afterwards.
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

import com.google.android.material.checkbox.MaterialCheckBox;
import com.selrovan.entrega.R;

public final class ItemMiembroGrupoBinding implements ViewBinding {
    /**
     * The bound root, returned by getRoot. bind requires it to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as MaterialCheckBox, so the lookup under this ID must find that class or a
     * subclass.
     */
    @NonNull
    public final MaterialCheckBox checkMiembro;

    @NonNull
    public final ImageView imgAvatarMiembro;

    @NonNull
    public final TextView textNombreMiembro;

    @NonNull
    public final TextView textPuestoMiembro;

    /**
     * Private. The only caller is bind, after every lookup has produced a view.
     */
    private ItemMiembroGrupoBinding(@NonNull LinearLayout rootView, @NonNull MaterialCheckBox checkMiembro,
            @NonNull ImageView imgAvatarMiembro, @NonNull TextView textNombreMiembro,
            @NonNull TextView textPuestoMiembro) {
        this.rootView = rootView;
        this.checkMiembro = checkMiembro;
        this.imgAvatarMiembro = imgAvatarMiembro;
        this.textNombreMiembro = textNombreMiembro;
        this.textPuestoMiembro = textPuestoMiembro;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Calls the full overload with no parent and no attaching, so the root has no container to
     * supply its layout params.
     */
    @NonNull
    public static ItemMiembroGrupoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMiembroGrupoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent, when given, only provides layout params here. The view is added to it below only
        // when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_miembro_grupo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects a LinearLayout with all four IDs beneath it. findChildViewById does not match
     * rootView itself.
     */
    @NonNull
    public static ItemMiembroGrupoBinding bind(@NonNull View rootView) {
        // The first missing view breaks out to the error below.
        int id;
        // Each lookup records its ID before testing, so a break leaves id naming the absent view.
        // If checkMiembro is missing, it is reported no matter what else is missing, because it is
        // looked up first.
        missingId: {
            id = R.id.checkMiembro;
            MaterialCheckBox checkMiembro = ViewBindings.findChildViewById(rootView, id);
            if (checkMiembro == null) {
                break missingId;
            }

            id = R.id.imgAvatarMiembro;
            ImageView imgAvatarMiembro = ViewBindings.findChildViewById(rootView, id);
            if (imgAvatarMiembro == null) {
                break missingId;
            }

            id = R.id.textNombreMiembro;
            TextView textNombreMiembro = ViewBindings.findChildViewById(rootView, id);
            if (textNombreMiembro == null) {
                break missingId;
            }

            id = R.id.textPuestoMiembro;
            TextView textPuestoMiembro = ViewBindings.findChildViewById(rootView, id);
            if (textPuestoMiembro == null) {
                break missingId;
            }

            // Only reached when none of the four lookups broke out. The cast throws if the root
            // has a different type.
            return new ItemMiembroGrupoBinding((LinearLayout) rootView, checkMiembro, imgAvatarMiembro,
                    textNombreMiembro, textPuestoMiembro);
        }
        // Looks up the resource name of the failing ID so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
