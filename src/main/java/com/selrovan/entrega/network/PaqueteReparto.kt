/*
 * Holds one delivery package as Gson maps it from JSON, with each property bound to the key named
 * in its SerializedName annotation rather than to its Kotlin name.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key that is missing or sent as null leaves that property null;
 * folio reads the key folio_fisico, and ganasUsd and kg need JSON values Gson can read as numbers.
 */
data class PaqueteReparto(
    @SerializedName("name") val name: String?,
    @SerializedName("folio_fisico") val folio: String?,
    @SerializedName("destinatario") val destinatario: String?,
    @SerializedName("telefono") val telefono: String?,
    @SerializedName("provincia") val provincia: String?,
    @SerializedName("municipio") val municipio: String?,
    @SerializedName("poblado") val poblado: String?,
    @SerializedName("direccion") val direccion: String?,
    @SerializedName("forma_entrega") val formaEntrega: String?,
    @SerializedName("viaje") val viaje: String?,
    @SerializedName("salida") val salida: String?,
    @SerializedName("estado") val estado: String?,
    @SerializedName("estado_clave") val estadoClave: String?,
    @SerializedName("ruta") val ruta: String?,
    @SerializedName("ganas_usd") val ganasUsd: Double?,
    @SerializedName("qr") val qr: String?,
    @SerializedName("kg") val kg: Double?
)
