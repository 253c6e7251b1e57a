/*
 * Sends the edited text as the "cantidad" field of action id.
 */
package com.selrovan.entrega

class CambiarCantidad(
    private val activity: LogisticaActivity,
    private val id: String
) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.ejecutar(id, mapOf("cantidad" to it))
    }
}
