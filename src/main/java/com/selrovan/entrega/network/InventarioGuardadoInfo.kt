/*
 * Gson fills these from matching JSON keys; every field is nullable, so a missing key leaves null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class InventarioGuardadoInfo(
    @SerializedName("ok") val ok: Boolean?,
    @SerializedName("name") val name: String?,
    @SerializedName("estado") val estado: String?,
    @SerializedName("duplicada") val duplicada: Boolean?
)
