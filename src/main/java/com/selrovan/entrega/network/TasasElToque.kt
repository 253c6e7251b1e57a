package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// Tasas de cambio de referencia (USD, EUR, MLC) y la hora de su última actualización.
data class TasasElToque(
    @SerializedName("usd") val usd: String?,
    @SerializedName("eur") val eur: String?,
    @SerializedName("mlc") val mlc: String?,
    @SerializedName("actualizado") val actualizado: String?
)
