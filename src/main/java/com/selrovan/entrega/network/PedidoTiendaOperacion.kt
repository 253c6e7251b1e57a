/*
 * Holds one store order as Gson decodes it, with recipient, payment, receipt and courier details,
 * and its product lines read into PedidoTiendaLinea entries.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable, so absent keys stay null; comprobante must be a whole number to
 * parse as Int, and lineas is null when its key is absent but an empty list for an empty JSON
 * array.
 */
data class PedidoTiendaOperacion(
    @SerializedName("pedido") val pedido: String?,
    @SerializedName("estado") val estado: String?,
    @SerializedName("fecha") val fecha: String?,
    @SerializedName("cliente") val cliente: String?,
    @SerializedName("destinatario") val destinatario: String?,
    @SerializedName("telefono_destinatario") val telefonoDestinatario: String?,
    @SerializedName("poblado") val poblado: String?,
    @SerializedName("direccion") val direccion: String?,
    @SerializedName("total") val total: Double?,
    @SerializedName("metodo") val metodo: String?,
    @SerializedName("comprobante") val comprobante: Int?,
    @SerializedName("comprobante_estado") val comprobanteEstado: String?,
    @SerializedName("motivo_rechazo") val motivoRechazo: String?,
    @SerializedName("repartidor") val repartidor: String?,
    @SerializedName("lineas") val lineas: List<PedidoTiendaLinea>?
)
