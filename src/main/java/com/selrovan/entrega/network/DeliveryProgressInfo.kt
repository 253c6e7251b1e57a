/*
 * Holds a delivery-progress summary for a date range, parsed by Gson; every field is nullable, so
 * a missing JSON key yields null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class DeliveryProgressInfo(
    // Rango de fechas consultado.
    @SerializedName("desde") val desde: String?,
    @SerializedName("hasta") val hasta: String?,
    @SerializedName("kg_total") val kgTotal: Double?,
    @SerializedName("tarifa_por_kg") val tarifaPorKg: Double?,
    @SerializedName("pago_estimado") val pagoEstimado: Double?
)
