/*
 * Gson result of registering a delivery; ok is a nullable Int, not a Boolean.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class EntregaRegistrada(
    @SerializedName("ok")    val ok: Int?,
    @SerializedName("entrega") val entrega: String?,
    @SerializedName("envio")   val envio: String?,
    @SerializedName("ganado_usd") val ganadoUsd: Double?
)
