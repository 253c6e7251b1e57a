/*
 * Fetches the shipment's "finales" labels and prints the decoded "contenido" as a PDF named by
 * "archivo". Any exception goes to activity.error.
 */
package com.selrovan.entrega

import android.util.Base64
import com.selrovan.entrega.equipo.documentos.ImpresorPdf
import kotlinx.coroutines.CoroutineScope

class ImprimirEtiquetasFinales(
    private val activity: LogisticaActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val etiquetas = activity.respuesta(activity.api.logisticaEtiquetas(activity.envio!!, "finales"))
            // Base64.DEFAULT decoding throws on malformed input, and the catch handles that too.
            ImpresorPdf.imprimir(activity, activity.s(etiquetas, "archivo"), Base64.decode(activity.s(etiquetas, "contenido"), Base64.DEFAULT), "etiqueta")
        } catch (e: Exception) {
            activity.error(e)
        }
    }
}
