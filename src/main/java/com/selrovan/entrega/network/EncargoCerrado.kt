package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/** Resultado de cerrar un encargo. */
data class EncargoCerrado(
    @SerializedName("ok") val ok: Int?,
    @SerializedName("encargo") val encargo: String?,
    @SerializedName("cobrado") val cobrado: Double?,
    @SerializedName("moneda") val moneda: String?,
    @SerializedName("movimiento") val movimiento: String?,
    @SerializedName("caja") val caja: String?,
    @SerializedName("saldo_caja") val saldoCaja: Double?,
    @SerializedName("ganancia_mxn") val gananciaMxn: Double?
)
