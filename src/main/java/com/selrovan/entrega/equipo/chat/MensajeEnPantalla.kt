/*
 * Turns a stored or a network message into the single shape the team chat screen shows, with
 * sender name and role filled in; both factories mark the result as sent.
 */
package com.selrovan.entrega.equipo.chat

import com.selrovan.entrega.data.MensajeGuardado
import com.selrovan.entrega.network.MensajeInterno

/**
 * Un mensaje de equipo, ya con nombre y puesto visibles.
 */
data class MensajeEnPantalla(
    val id: String,
    val clienteId: String?,
    val texto: String,
    val cuando: String?,
    val mio: Boolean,
    val deNombre: String,
    val dePuesto: String,
    val estado: EstadoMensaje
) {
    companion object {
        /**
         * Copies the stored fields as they are, with the state always set to ENVIADO.
         */
        fun de(m: MensajeGuardado) = MensajeEnPantalla(
            id = m.id,
            clienteId = m.clienteId,
            texto = m.texto,
            cuando = m.cuando,
            mio = m.mio,
            deNombre = m.deNombre,
            dePuesto = m.dePuesto,
            estado = EstadoMensaje.ENVIADO
        )

        /**
         * Null network fields become empty strings, and mio is true only when the server sends 1.
         */
        fun de(m: MensajeInterno) = MensajeEnPantalla(
            id = m.id ?: "",
            clienteId = m.clienteId,
            texto = m.texto ?: "",
            cuando = m.cuando,
            mio = m.mio == 1,
            deNombre = m.deNombre ?: "",
            dePuesto = m.dePuesto ?: "",
            estado = EstadoMensaje.ENVIADO
        )
    }
}
