/*
 * Submits the destination chosen for the shipment, sending the "name" of entry i in direcciones
 * with the detail's "revision".
 */
package com.selrovan.entrega

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class AsignarDestino(
    private val activity: LogisticaActivity,
    private val direcciones: JsonArray,
    private val i: Int,
    private val d: JsonObject
) : () -> Unit {
    override fun invoke() {
        activity.operacion {
            activity.respuesta(
                activity.api.logisticaDestino(
                    mapOf(
                        "envio" to activity.envio!!,
                        "direccion" to activity.s(direcciones[i].asJsonObject, "name"),
                        "revision" to activity.s(d, "revision")
                    )
                )
            )
        }
    }
}
