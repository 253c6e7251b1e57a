/*
 * Sends the edited text as the "nota" field of action id.
 */
package com.selrovan.entrega

class CambiarNota(
    private val activity: LogisticaActivity,
    private val id: String
) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.ejecutar(id, mapOf("nota" to it))
    }
}
