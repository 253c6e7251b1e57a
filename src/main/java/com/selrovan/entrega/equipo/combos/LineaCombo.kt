package com.selrovan.entrega.equipo.combos

/**
 * Una línea del combo en edición: producto + cantidad + precio CUP que se cobra
 * ahora + (opcional) información del último precio de ese producto, que aparece
 * como referencia justo al lado.
 */
data class LineaCombo(
    var producto: String = "",
    var cantidad: Double = 1.0,
    var precioCup: Double = 0.0,
    val ultimoPrecio: Double? = null,
    val ultimaFecha: String? = null
) {
    /**
     * Example: cantidad 2.5 at 120 CUP gives 300; an unset price gives 0.
     */
    val subtotal: Double get() = cantidad * precioCup
}
