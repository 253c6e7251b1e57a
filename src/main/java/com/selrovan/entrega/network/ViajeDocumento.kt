/*
 * Holds one trip record decoded from JSON, with each key mapped by SerializedName to a nullable
 * property.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ViajeDocumento(
    @SerializedName("name") val name: String?,
    @SerializedName("fecha_de_apertura") val fechaApertura: String?,
    @SerializedName("fecha_de_salida") val fechaSalida: String?,
    @SerializedName("cerrado") val cerrado: Int?,
)
