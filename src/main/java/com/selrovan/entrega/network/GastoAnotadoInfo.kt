package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Datos de un gasto registrado en la caja. Un campo ausente en la respuesta
 * queda en null.
 */
data class GastoAnotadoInfo(
    @SerializedName("ok") val ok: Int?,
    @SerializedName("donde") val donde: String?,
    @SerializedName("movimiento") val movimiento: String?,
    @SerializedName("moneda") val moneda: String?,
    @SerializedName("saldo_caja") val saldoCaja: Double?,
    @SerializedName("total_gastos_mxn") val totalGastosMxn: Double?,
    @SerializedName("mensaje") val mensaje: String?
)
