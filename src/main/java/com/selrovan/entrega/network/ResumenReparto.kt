/*
 * Gson model of three nullable totals: an Int count and two Double amounts from keys ending in
 * _usd.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ResumenReparto(
    @SerializedName("pendientes") val pendientes: Int?,
    @SerializedName("por_ganar_usd") val porGanarUsd: Double?,
    @SerializedName("ganado_pendiente_usd") val ganadoPendienteUsd: Double?
)
