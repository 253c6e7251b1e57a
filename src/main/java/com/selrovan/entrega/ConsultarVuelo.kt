/*
 * Requests the flight for the detail's "viaje" on the given date, then reloads the shipment
 * detail, both in one operacion block.
 */
package com.selrovan.entrega

import com.google.gson.JsonObject

class ConsultarVuelo(
    private val activity: LogisticaActivity,
    private val d: JsonObject,
    private val fecha: String
) : () -> Unit {
    override fun invoke() {
        activity.operacion {
            activity.respuesta(
                activity.api.logisticaVuelo(
                    mapOf(
                        "viaje" to activity.s(d, "viaje"),
                        "fecha" to fecha
                    )
                )
            )
            // The second request starts only after the flight request returns.
            activity.respuesta(activity.api.logisticaDetalle(activity.envio!!))
        }
    }
}
