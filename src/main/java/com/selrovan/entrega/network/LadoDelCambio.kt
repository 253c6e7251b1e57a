/*
 * Gson maps these four JSON keys; the amounts are nullable Doubles, so missing numbers arrive as
 * null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class LadoDelCambio(
    @SerializedName("caja") val caja: String?,
    @SerializedName("moneda") val moneda: String?,
    @SerializedName("monto") val monto: Double?,
    @SerializedName("saldo") val saldo: Double?,
)
