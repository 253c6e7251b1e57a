/*
 * Holds one trip expense parsed by Gson, with each property bound to the JSON key named in its
 * SerializedName, so en_mxn fills enMxn.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable, so a missing key leaves null.
 */
data class GastoDeViaje(
    @SerializedName("id")            val id: String?,
    @SerializedName("fecha")         val fecha: String?,
    @SerializedName("concepto")      val concepto: String?,
    @SerializedName("categoria")     val categoria: String?,
    @SerializedName("monto")         val monto: Double?,
    @SerializedName("moneda")        val moneda: String?,
    @SerializedName("en_mxn")        val enMxn: Double?,
    @SerializedName("caja")          val caja: String?,
    @SerializedName("pagado")        val pagado: Int?,
    @SerializedName("en_caja")       val enCaja: Int?,
    @SerializedName("automatico")    val automatico: Int?
)
