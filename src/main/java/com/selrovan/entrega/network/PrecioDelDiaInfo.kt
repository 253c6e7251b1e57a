/*
 * Holds what Gson reads from the message object of PrecioDelDiaResponse; cupPorMxn, tasaMercado
 * and margenPct are Double, three fields are Int, and any missing key stays null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PrecioDelDiaInfo(
    @SerializedName("hay")             val hay: Int?,
    @SerializedName("fecha")           val fecha: String?,
    @SerializedName("cup_por_mxn")     val cupPorMxn: Double?,
    @SerializedName("tasa_mercado")    val tasaMercado: Double?,
    @SerializedName("margen_pct")      val margenPct: Double?,
    @SerializedName("nota")            val nota: String?,
    @SerializedName("boletin_enviado") val boletinEnviado: Int?,
    @SerializedName("cuantos_correos") val cuantosCorreos: Int?,
)
