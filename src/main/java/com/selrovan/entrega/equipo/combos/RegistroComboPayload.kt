/*
 * Holds one combo registration as a data class, with read-only properties, value-based equality
 * and copy.
 */
package com.selrovan.entrega.equipo.combos

/**
 * Only lineas and cajaCobro have defaults, so callers may omit them; correoCliente may be null but
 * must still be passed.
 */
data class RegistroComboPayload(
    val cliente: String,
    val correoCliente: String?,
    val combo: String,
    val precioUnitario: Double,
    val cantidad: Int,
    val fecha: String,
    val lineas: List<LineaComboPayload> = emptyList(),
    val cajaCobro: String? = null
)
