/*
 * Maps one delivery-driver application from JSON through Gson; every field is nullable, so a key
 * the server leaves out becomes null instead of failing.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class SolicitudRepartidor(
    @SerializedName("solicitud") val solicitud: String?,
    @SerializedName("nombre_completo") val nombreCompleto: String?,
    @SerializedName("telefono") val telefono: String?,
    @SerializedName("carnet_identidad") val carnetIdentidad: String?,
    @SerializedName("correo") val correo: String?,
    @SerializedName("estado") val estado: String?,
    @SerializedName("motivo_rechazo") val motivoRechazo: String?,
    @SerializedName("foto_selfie") val fotoSelfie: String?,
    @SerializedName("foto_carnet_frente") val fotoCarnetFrente: String?,
    @SerializedName("foto_carnet_reverso") val fotoCarnetReverso: String?,
    @SerializedName("creation") val creation: String?
)
