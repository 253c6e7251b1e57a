package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Body para crear un encargo.
 */
data class CreateEncargoRequest(
    @SerializedName("cliente") val cliente: String,
    @SerializedName("correo_cliente") val correoCliente: String?,
    @SerializedName("descripcion") val descripcion: String,
    @SerializedName("fecha") val fecha: String,
    @SerializedName("direccion") val direccion: String = "A Cuba",
    @SerializedName("moneda_venta") val monedaVenta: String,
    @SerializedName("lineas") val lineas: List<LineaEncargoRequest>
)
