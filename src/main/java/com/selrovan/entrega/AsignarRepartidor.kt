/*
 * Assigns courier i from repartidores to the shipment, sending its "usuario" with the detail's
 * "revision". As a suspend function it returns what respuesta builds from the reply.
 */
package com.selrovan.entrega

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class AsignarRepartidor(
    private val activity: LogisticaActivity,
    private val repartidores: JsonArray,
    private val i: Int,
    private val d: JsonObject
) : suspend () -> JsonObject {
    override suspend fun invoke(): JsonObject {
        val datos = mapOf(
            "envio" to activity.envio!!,
            "repartidor" to activity.s(repartidores[i].asJsonObject, "usuario"),
            "revision" to activity.s(d, "revision")
        )
        return activity.respuesta(activity.api.logisticaAsignar(datos))
    }
}
