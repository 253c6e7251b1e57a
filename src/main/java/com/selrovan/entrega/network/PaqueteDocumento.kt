/*
 * Holds one document record that Gson builds from JSON, where each SerializedName annotation binds
 * a snake_case key to a Kotlin property, several of them under shorter names.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because a key missing from the JSON is left null. The tiene_factura
 * and tiene_acuse_entrega flags arrive as Int rather than Boolean, so callers compare them as
 * numbers.
 */
data class PaqueteDocumento(
    @SerializedName("name")
    val name: String?,

    @SerializedName("folio_fisico")
    val folio: String?,

    @SerializedName("fecha")
    val fecha: String?,

    @SerializedName("viaje")
    val viaje: String?,

    @SerializedName("cliente")
    val cliente: String?,

    @SerializedName("nombre_del_destinatario")
    val destinatario: String?,

    @SerializedName("provincia")
    val provincia: String?,

    @SerializedName("municipio")
    val municipio: String?,

    @SerializedName("poblado")
    val poblado: String?,

    @SerializedName("kg")
    val kg: Double?,

    @SerializedName("cantidad_bultos")
    val cantidadBultos: Int?,

    @SerializedName("tiene_factura")
    val tieneFactura: Int?,

    @SerializedName("tiene_acuse_entrega")
    val tieneAcuseEntrega: Int?
)
