/*
 * Gson model for one group member's JSON object, bound by the annotated keys.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class MiembroGrupo(
    @SerializedName("usuario") val usuario: String?,
    @SerializedName("nombre") val nombre: String?,
    @SerializedName("puesto") val puesto: String?
)
