package com.selrovan.entrega.data

/**
 * Saved message; clienteId may be null, every other field is required.
 */
data class MensajeGuardado(
    val id: String,
    val clave: String,
    val de: String,            // id del remitente
    val deNombre: String,      // nombre legible del remitente
    val dePuesto: String,      // puesto del remitente
    val texto: String,
    val cuando: String,
    val mio: Boolean,
    val clienteId: String?
)
