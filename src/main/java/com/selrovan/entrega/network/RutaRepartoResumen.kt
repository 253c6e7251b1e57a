package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// En Kotlin los campos "?" son opcionales - así la app no se cae si Frappe
// mandara un campo menos de lo esperado.
data class RutaRepartoResumen(
    @SerializedName("name") val name: String?,
    @SerializedName("viaje") val viaje: String?,
    @SerializedName("estado") val estado: String?,
    @SerializedName("destino_final") val destinoFinal: String?,
    @SerializedName("trayecto") val trayecto: String?,
    @SerializedName("fecha_salida") val fechaSalida: String?,
    @SerializedName("paquetes") val paquetes: Int?,
    @SerializedName("entregados") val entregados: Int?,
    @SerializedName("ganas_usd") val ganasUsd: Double?
)
