/*
 * Mutable order line whose quantity defaults to 1 and sale currency to CUP.
 */
package com.selrovan.entrega.equipo.encargos

data class LineaEncargo(
    var queEs: String = "",
    var cuantos: Double = 1.0,
    var pesoUnitarioKg: Double = 0.0,
    var costoUnitarioMxn: Double = 0.0,
    var monedaVenta: String = "CUP",
    var precioUnitarioVenta: Double = 0.0,
)
