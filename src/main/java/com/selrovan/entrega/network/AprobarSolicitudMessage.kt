/*
 * Gson model holding the ok, estado, correo and password_temporal keys of a reply; any key missing
 * from the JSON is left null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class AprobarSolicitudMessage(
    @SerializedName("ok") val ok: Boolean?,
    @SerializedName("estado") val estado: String?,
    @SerializedName("correo") val correo: String?,
    @SerializedName("password_temporal") val passwordTemporal: String?
)
