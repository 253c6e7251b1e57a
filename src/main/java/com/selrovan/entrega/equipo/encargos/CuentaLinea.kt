package com.selrovan.entrega.equipo.encargos

/**
 * Cuenta de una línea.
 *  - [pesoTotal]:        cuantos × pesoUnitarioKg.
 *  - [costoTotal]:       cuantos × costoUnitarioMxn.
 *  - [ventaMxn]:         lo que cobra al comprador, llevado a pesos.
 *  - [cuestaLlevarlo]:   pesoTotal × costoPorKg.
 *  - [gananciaReal]:     ventaMxn − costoTotal − cuestaLlevarlo.
 */
data class CuentaLinea(
    val pesoTotal: Double,
    val costoTotal: Double,
    val ventaMxn: Double,
    val cuestaLlevarlo: Double,
    val gananciaReal: Double,
)
