/*
 * Bundles one order's customer, optional email, description, date, sale currency and lines for
 * queued submission.
 */
package com.selrovan.entrega.equipo.encargos

data class EncargoPayload(
    val cliente: String,
    val correoCliente: String?,
    val descripcion: String,
    val fecha: String,
    val monedaVenta: String,
    val lineas: List<LineaEncargoPayload>,
)
