/*
 * Holds one pending package record read by Gson, with the recipient phone and exact address that
 * PaqueteDocumento does not carry.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * The keys folio_fisico, nombre_del_destinatario, telefono_del_destinatario and direccion_exacta
 * map to shorter property names, and every field is nullable.
 */
data class PaquetePendiente(
    @SerializedName("name")
    val name: String?,

    @SerializedName("folio_fisico")
    val folio: String?,

    @SerializedName("nombre_del_destinatario")
    val destinatario: String?,

    @SerializedName("telefono_del_destinatario")
    val telefonoDestinatario: String?,

    @SerializedName("provincia")
    val provincia: String?,

    @SerializedName("municipio")
    val municipio: String?,

    @SerializedName("direccion_exacta")
    val direccion: String?,

    @SerializedName("cliente")
    val cliente: String?,

    @SerializedName("kg")
    val kg: Double?
)
