/*
 * Runs action id with no extra fields.
 */
package com.selrovan.entrega

class EjecutarSinDatos(
    private val activity: LogisticaActivity,
    private val id: String
) : () -> Unit {
    override fun invoke() {
        activity.ejecutar(id)
    }
}
