/*
 * Gson request body for creating one remesa, with each Kotlin property mapped to its snake_case
 * JSON key through SerializedName.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * The amount goes out in MXN alongside a CUP-per-MXN rate as two separate doubles, and no
 * conversion is computed here.
 */
data class CreateRemesaRequest(
    @SerializedName("cliente") val cliente: String,
    @SerializedName("correo_cliente") val correoCliente: String?,
    @SerializedName("nombre_receptor_cuba") val nombreReceptorCuba: String,
    @SerializedName("telefono_receptor_cuba") val telefonoReceptorCuba: String?,
    @SerializedName("monto_mxn") val montoMxn: Double,
    @SerializedName("tasa_cup_por_mxn") val tasaCupPorMxn: Double,
    @SerializedName("moneda_cobrada") val monedaCobrada: String,
    @SerializedName("moneda_entregada") val monedaEntregada: String,
    @SerializedName("fecha") val fecha: String,
    /** Caja donde el cobro quedó registrado. */
    @SerializedName("caja_cobro") val cajaCobro: String?
)
