/*
 * Carries the four required strings that Gson writes as a JSON request body, mapping each one to
 * its snake_case key.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class CreateCartaInvitacionRequest(
    @SerializedName("viajero")         val viajero: String,
    @SerializedName("correo_viajero")  val correoViajero: String,
    @SerializedName("fecha_entrada")   val fechaEntrada: String,
    @SerializedName("fecha_salida")    val fechaSalida: String,
)
