package com.selrovan.entrega.core

import android.view.MotionEvent
import android.view.View

/**
 * Aplica un rebote al presionar la view (escala hacia abajo y vuelve), preservando
 * el click: devuelve false para que el `setOnClickListener` siga disparándose.
 */
fun View.aplicarRebote() {
    setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
                v.animate().scaleX(0.88f).scaleY(0.88f).setDuration(90).start()

            // CANCEL also restores the scale; otherwise sliding off the view would leave it
            // shrunk.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                v.animate().scaleX(1f).scaleY(1f).setDuration(140).start()
        }
        false
    }
}
