/*
 * Immutable data for one remittance: customer, Cuban receiver, MXN amount, CUP-per-MXN rate,
 * currencies, date, optional collection till.
 */
package com.selrovan.entrega.equipo.remesas

data class RemesaPayload(
    val cliente: String,
    val correoCliente: String?,
    val nombreReceptorCuba: String,
    val telefonoReceptorCuba: String?,
    val montoMxn: Double,
    val tasaCupPorMxn: Double,
    val monedaCobrada: String,
    val monedaEntregada: String,
    val fecha: String,
    val cajaCobro: String? = null
)
