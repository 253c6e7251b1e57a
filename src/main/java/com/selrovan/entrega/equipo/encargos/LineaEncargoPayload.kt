/*
 * Carries one order line: description, quantity, unit weight, unit cost, and a unit sale price
 * tagged with its own currency code.
 */
package com.selrovan.entrega.equipo.encargos

data class LineaEncargoPayload(
    val descripcion: String,
    val cantidad: Double,
    val pesoUnitarioKg: Double,
    val costoUnitarioMxn: Double,
    val monedaVenta: String,
    val precioUnitarioVenta: Double
)
