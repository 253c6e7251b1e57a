/*
 * Gson model of one JSON movimiento row; missing keys leave their properties null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Property tipo is read from the key tipo_movimiento rather than tipo, so renaming either side
 * breaks the mapping.
 */
data class MovimientoCaja(
    @SerializedName("name") val name: String?,
    @SerializedName("fecha") val fecha: String?,
    @SerializedName("tipo_movimiento") val tipo: String?,
    @SerializedName("categoria") val categoria: String?,
    @SerializedName("concepto") val concepto: String?,
    @SerializedName("monto") val monto: Double?,
    @SerializedName("caja_origen") val cajaOrigen: String?,
    @SerializedName("caja_destino") val cajaDestino: String?,
    @SerializedName("moneda") val moneda: String?
)
