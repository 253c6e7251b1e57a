/*
 * Maps five nullable fields from a JSON object through Gson; SerializedName links snake_case keys
 * like ya_estaba to camelCase properties.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class RemesaEntregada(
    @SerializedName("ok") val ok: Boolean?,
    @SerializedName("ya_estaba") val yaEstaba: Boolean?,
    @SerializedName("remesa") val remesa: String?,
    @SerializedName("aviso_enviado") val avisoEnviado: Int?,
    @SerializedName("correo") val correo: String?
)
