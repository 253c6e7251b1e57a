/*
 * Gson model of one client record; all four fields are nullable, so a JSON key that is absent
 * leaves its field null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ClienteEncontrado(
    @SerializedName("name")     val name: String?,
    @SerializedName("correo")   val correo: String?,
    @SerializedName("telefono") val telefono: String?,
    @SerializedName("envios")   val envios: Int?
)
