/*
 * Gson model with the prueba and enviados counts and a fallos list of strings, each nullable.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class BoletinEnviadoInfo(
    @SerializedName("prueba") val prueba: Int?,
    @SerializedName("enviados") val enviados: Int?,
    @SerializedName("fallos") val fallos: List<String>?
)
