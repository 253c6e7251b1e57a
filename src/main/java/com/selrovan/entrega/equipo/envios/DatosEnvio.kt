/*
 * Bundles a shipment's client, recipient, optional contact and address, optional dimensions and
 * extra charges, device counts, charge type, and billing flag into one immutable value.
 */
package com.selrovan.entrega.equipo.envios

data class DatosEnvio(
    val cliente: String,
    val destinatario: String,
    val telefonoDestinatario: String?,
    val provincia: String?,
    val municipio: String?,
    val direccion: String?,
    val tipoCobro: String,
    val largo: Double?,
    val ancho: Double?,
    val alto: Double?,
    val miscelanea: Double?,
    val aseo: Double?,
    val telefonos: Int,
    val tablets: Int,
    val laptops: Int,
    val bultos: Int,
    val folio: String?,
    val notas: String?,
    val facturar: Boolean,
    val cajaCobro: String? = null
)
