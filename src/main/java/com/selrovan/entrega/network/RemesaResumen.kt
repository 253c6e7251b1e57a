/*
 * Gson parses a JSON object into thirteen nullable properties, with SerializedName renaming
 * snake_case keys such as moneda_cobrada.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves its value null; check monto,
 * tasa and montoEntregado for null before doing arithmetic with them.
 */
data class RemesaResumen(
    @SerializedName("remesa") val remesa: String?,
    @SerializedName("cliente") val cliente: String?,
    @SerializedName("correo") val correo: String?,
    @SerializedName("fecha") val fecha: String?,
    @SerializedName("monto") val monto: Double?,
    @SerializedName("moneda_cobrada") val monedaCobrada: String?,
    @SerializedName("tasa") val tasa: Double?,
    @SerializedName("monto_entregado") val montoEntregado: Double?,
    @SerializedName("moneda_entregada") val monedaEntregada: String?,
    @SerializedName("receptor") val receptor: String?,
    @SerializedName("telefono_receptor") val telefonoReceptor: String?,
    @SerializedName("entregado") val entregado: Int?,
    @SerializedName("aviso_enviado") val avisoEnviado: Int?
)
