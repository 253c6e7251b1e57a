/*
 * Hosts InventarioFragment full screen inside a FrameLayout built in code, with no layout file.
 */
package com.selrovan.entrega.equipo.inventario

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.selrovan.entrega.core.ActivitySegura

/** Contenedor del inventario: aloja InventarioFragment. */
class InventarioActivity : ActivitySegura() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contenedor = FrameLayout(this).apply {
            // The generated id gives the fragment transaction a container to target.
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        setContentView(contenedor)
        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would discard its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(contenedor.id, InventarioFragment()).commit()
        }
    }
}
