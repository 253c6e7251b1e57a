/*
 * Gson model of the start panel payload, combining counters, box and trip summaries and exchange
 * rates into one object.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves that property null and callers
 * must check it.
 */
data class PanelInicioInfo(
    @SerializedName("usuario")       val usuario: String?,
    @SerializedName("envios_hoy")    val enviosHoy: Int?,
    @SerializedName("envios_mes")    val enviosMes: Int?,
    @SerializedName("kg_mes")        val kgMes: Double?,
    @SerializedName("sin_entregar")  val sinEntregar: Int?,
    @SerializedName("cajas")         val cajas: List<CajaResumen>?,
    @SerializedName("viaje_actual")  val viajeActual: ViajeResumen?,
    @SerializedName("viaje_anterior") val viajeAnterior: ViajeResumen?,
    @SerializedName("tasas")         val tasas: TasasElToque?
)
