/*
 * Gson model of the object nested under message in MovimientoGuardadoResponse; absent keys, ok
 * included, read as null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class MovimientoGuardado(
    @SerializedName("ok") val ok: Boolean?,
    @SerializedName("movimiento") val movimiento: String?,
    @SerializedName("saldo") val saldo: Double?,
    @SerializedName("caja") val caja: String?,
    @SerializedName("moneda") val moneda: String?
)
