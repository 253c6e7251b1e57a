package com.selrovan.entrega.core

/**
 * Una novedad lista para pintar.
 */
data class NovedadUi(
    val tipo: String,
    val titulo: String,
    val detalle: String,
    val fechaMillis: Long,
    val referencia: String,
    val accion: String,
    val url: String,
)
