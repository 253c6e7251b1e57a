/*
 * Gson model of the remesas panel, holding a summary list and the pending count and amount.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so absent keys deserialize to null.
 */
data class PanelRemesasInfo(
    @SerializedName("remesas")           val remesas: List<RemesaResumen>?,
    @SerializedName("pendientes_cantidad") val pendientesCantidad: Int?,
    @SerializedName("pendientes_monto")  val pendientesMonto: Double?
)
