/*
 * Gson fills these three fields from their keys; any may be null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PersonaChat(
    @SerializedName("usuario") val usuario: String?,
    @SerializedName("nombre")  val nombre: String?,
    @SerializedName("puesto")  val puesto: String?,
)
