/*
 * Gson-parsed reply holding ok, eliminado and motivo; any of them may be null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class EliminarClienteMessage(
    @SerializedName("ok") val ok: Boolean?,
    @SerializedName("eliminado") val eliminado: Boolean?,
    @SerializedName("motivo") val motivo: String?
)
