/*
 * Gson model of one entry with mensaje, de and fecha text fields, each nullable.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class AvisoRepartidor(
    @SerializedName("mensaje") val mensaje: String?,
    @SerializedName("de") val de: String?,
    @SerializedName("fecha") val fecha: String?
)
