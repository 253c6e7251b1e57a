/*
 * Gson model of five nullable fields, each read from the same JSON key that RepartidorDetalle uses
 * for the matching property.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class RepartidorProfileInfo(
    @SerializedName("nombre") val nombre: String?,
    @SerializedName("telefono") val telefono: String?,
    @SerializedName("estado_verificacion") val estadoVerificacion: String?,
    @SerializedName("documento_subido") val documentoSubido: Boolean?,
    @SerializedName("tarifa_por_kg") val tarifaPorKg: Double?
)
