package com.selrovan.entrega.registro

/**
 * Datos del registro de repartidor. Las rutas de foto son paths locales a los
 * archivos capturados.
 */
data class RegistroRepartidorPayload(
    val nombreCompleto: String,
    val telefono: String,
    val carnetIdentidad: String,
    val correo: String,
    val fotoSelfiePath: String,
    val fotoCarnetFrentePath: String,
    val fotoCarnetReversoPath: String
)
