package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// Estado "al día" de un viaje: lo ya registrado y los pendientes de gastos y de trabajo.
data class ViajeAlDiaInfo(
    @SerializedName("viaje") val viaje: String?,
    @SerializedName("registrado") val registrado: List<DatoRegistrado>?,
    @SerializedName("fase") val fase: String?,
    @SerializedName("dias_desde_vuelo") val diasDesdeVuelo: Int?,
    @SerializedName("titulo") val titulo: String?,
    @SerializedName("gastos") val gastos: List<PendienteAlDia>?,
    @SerializedName("trabajo") val trabajo: List<PendienteAlDia>?,
    @SerializedName("cuantos_faltan") val cuantosFaltan: Int?
)
