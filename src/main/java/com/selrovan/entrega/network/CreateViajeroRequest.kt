/*
 * Gson body for creating a viajero, where correo is the only nullable field and the other three
 * are required.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class CreateViajeroRequest(
    @SerializedName("nombre_completo") val nombreCompleto: String,
    @SerializedName("pasaporte") val pasaporte: String,
    @SerializedName("relacion") val relacion: String,
    @SerializedName("correo") val correo: String?
)
