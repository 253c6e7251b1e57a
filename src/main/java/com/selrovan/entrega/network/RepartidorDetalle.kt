/*
 * Gson model holding one record of nine nullable fields; each @SerializedName maps a snake_case
 * JSON key, such as tarifa_por_kg, onto a camelCase property.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a JSON key that is absent or null is read as null and callers
 * must handle it.
 */
data class RepartidorDetalle(
    @SerializedName("usuario") val usuario: String?,
    @SerializedName("nombre") val nombre: String?,
    @SerializedName("activo") val activo: Boolean?,
    @SerializedName("telefono") val telefono: String?,
    @SerializedName("tarifa_por_kg") val tarifaPorKg: Double?,
    @SerializedName("estado_verificacion") val estadoVerificacion: String?,
    @SerializedName("documento_subido") val documentoSubido: Boolean?,
    @SerializedName("entregados") val entregados: Int?,
    @SerializedName("total_entregas") val totalEntregas: Int?
)
