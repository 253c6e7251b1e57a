/*
 * Holds the reply fields for a sent chat message as Gson reads them from JSON.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ChatEnviado(
    @SerializedName("ok") val ok: Boolean?,
    @SerializedName("id") val id: String?,
    @SerializedName("cuando") val cuando: String?,
    @SerializedName("clave") val clave: String? = null,
    @SerializedName("repetido") val repetido: Boolean? = null
)
