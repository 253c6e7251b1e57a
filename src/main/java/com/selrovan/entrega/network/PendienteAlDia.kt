/*
 * Holds one pending item parsed by Gson, each property bound to its @SerializedName key; an absent
 * key leaves that property null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PendienteAlDia(
    @SerializedName("clave")     val clave: String?,
    @SerializedName("que")       val que: String?,
    @SerializedName("hecho")     val hecho: Int?,
    @SerializedName("porque")    val porque: String?,
    @SerializedName("categoria") val categoria: String?,
    @SerializedName("cuantos")   val cuantos: Int?,
)
