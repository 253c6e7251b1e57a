/*
 * Like CambiarNota, it sends the text as "nota" for action id.
 */
package com.selrovan.entrega

class CambiarNotaAlterna(
    private val activity: LogisticaActivity,
    private val id: String
) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.ejecutar(id, mapOf("nota" to it))
    }
}
