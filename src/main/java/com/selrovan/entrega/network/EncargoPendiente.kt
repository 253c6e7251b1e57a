/*
 * Gson model for one pending order: each JSON key named in @SerializedName, such as peso_kg, fills
 * its camelCase property, and a missing key leaves that property null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Amounts are Double, so an integer JSON value like 5 arrives as 5.0.
 */
data class EncargoPendiente(
    @SerializedName("encargo")            val encargo: String?,
    @SerializedName("cliente")            val cliente: String?,
    @SerializedName("que")                val que: String?,
    @SerializedName("fecha")              val fecha: String?,
    @SerializedName("cantidad")           val cantidad: Double?,
    @SerializedName("peso_kg")            val pesoKg: Double?,
    @SerializedName("costo_mxn")          val costoMxn: Double?,
    @SerializedName("llevarlo_mxn")       val llevarloMxn: Double?,
    @SerializedName("no_bajar_de_mxn")    val noBajarDeMxn: Double?,
    @SerializedName("moneda_cotizada")    val monedaCotizada: String?,
    @SerializedName("cotizado")           val cotizado: Double?,
    @SerializedName("viaje")              val viaje: String?
)
