package com.selrovan.entrega.equipo.inventario

/** Datos de una captura de inventario. */
data class InventarioPayload(
    val clientId: String,
    val nombreProducto: String,
    val cantidad: Double,
    val unidad: String,
    val itemCode: String?,
    val tipoProducto: String,
    val marca: String?,
    val presentacion: String?,
    val lote: String?,
    val fechaVencimiento: String?,
    val condicion: String,
    val notas: String?,
    val fotoFrentePath: String,
    val fotoEtiquetaPath: String,
    val fotoExistenciaPath: String
)
