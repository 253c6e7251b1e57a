package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// Un viaje de gastos con sus fechas y totales.
data class ViajeDeGastos(
    @SerializedName("name") val name: String?,               // ID del viaje
    @SerializedName("fecha_de_apertura") val fechaApertura: String?, // fecha de apertura
    @SerializedName("fecha_de_salida") val fechaSalida: String?,     // fecha de salida
    @SerializedName("total_gastos_mxn") val totalGastosMxn: Double?, // total de gastos (MXN)
    @SerializedName("gastos_pendientes_pago_mxn") val pendientesMxn: Double? // gastos pendientes de pago (MXN)
)
