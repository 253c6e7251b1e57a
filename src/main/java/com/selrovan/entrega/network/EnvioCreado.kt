package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Datos del registro de un envio nuevo.
 * Se leen del envoltorio "message" de la respuesta del servidor.
 */
data class EnvioCreado(
    @SerializedName("ok") val ok: Boolean?,
    @SerializedName("envio") val envio: String?,
    @SerializedName("folio") val folio: String?,
    @SerializedName("bultos") val bultos: Int?,
    @SerializedName("factura") val factura: String?,
    @SerializedName("total") val total: Double?,
    @SerializedName("kg") val kg: Double?,
    @SerializedName("correo") val correo: String?,
    @SerializedName("caja_cobro") val cajaCobro: String?,
    @SerializedName("movimiento") val movimiento: String?,
    @SerializedName("saldo_caja") val saldoCaja: Double?
)
