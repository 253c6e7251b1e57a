/*
 * Gson model of five nullable fields under the same JSON keys as RepartidorDetalle, without
 * telefono, tarifa_por_kg or the verification keys.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class RepartidorResumen(
    @SerializedName("usuario") val usuario: String?,
    @SerializedName("nombre") val nombre: String?,
    @SerializedName("activo") val activo: Boolean?,
    @SerializedName("entregados") val entregados: Int?,
    @SerializedName("total_entregas") val totalEntregas: Int?
)
