/*
 * Gson payload of quoting figures, holding a per-kg MXN cost, a reference trip, and CUP and MXN
 * rates per USD, each nullable.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class DatosCotizarInfo(
    @SerializedName("costo_por_kg_mxn") val costoPorKgMxn: Double?,
    @SerializedName("viaje_de_referencia") val viajeDeReferencia: String?,
    @SerializedName("cup_por_usd") val cupPorUsd: Double?,
    @SerializedName("mxn_por_usd") val mxnPorUsd: Double?
)
