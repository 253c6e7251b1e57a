package com.selrovan.entrega.equipo.combos

/**
 * Línea de combo con producto, cantidad, precio CUP y nota opcional.
 */
data class LineaComboPayload(
    val producto: String,
    val cantidad: Double,
    val precioCup: Double,
    val nota: String? = null
)
