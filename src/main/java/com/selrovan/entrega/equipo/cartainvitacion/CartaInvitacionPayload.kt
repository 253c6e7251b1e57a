/*
 * Groups one request's values as plain strings; viajeroExistente and the four viajeroNuevo fields
 * may be null, the other three may not.
 */
package com.selrovan.entrega.equipo.cartainvitacion

data class CartaInvitacionPayload(
    val viajeroExistente: String?,
    val viajeroNuevoNombre: String?,
    val viajeroNuevoPasaporte: String?,
    val viajeroNuevoRelacion: String?,
    val viajeroNuevoCorreo: String?,
    val correoViajero: String,
    val fechaEntrada: String,
    val fechaSalida: String
)
