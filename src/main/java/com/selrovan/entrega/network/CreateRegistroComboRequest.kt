package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Body para crear un registro de venta con combo.
 * [lineas] y [cajaCobro] son opcionales.
 */
data class CreateRegistroComboRequest(
    @SerializedName("cliente") val cliente: String,
    @SerializedName("correo_cliente") val correoCliente: String?,
    @SerializedName("combo") val combo: String,
    @SerializedName("precio_unitario") val precioUnitario: Double,
    @SerializedName("cantidad") val cantidad: Int,
    @SerializedName("fecha") val fecha: String,
    @SerializedName("lineas") val lineas: List<LineaComboRequest>? = null,
    @SerializedName("caja_cobro") val cajaCobro: String? = null
)
