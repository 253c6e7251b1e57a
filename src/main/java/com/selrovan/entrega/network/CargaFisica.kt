package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// Peso y ocupación de la carga

data class CargaFisica(
    @SerializedName("confirmado") val confirmado: Boolean?,
    @SerializedName("peso_kg") val pesoKg: Double?,
    @SerializedName("ocupacion_pct") val ocupacionPct: Double?,
    @SerializedName("texto") val texto: String?
)
