/*
 * Gson model pairing the "ahora" string with the "nuevos" message list; either may be null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ChatNuevosInfo(
    @SerializedName("ahora") val ahora: String?,
    @SerializedName("nuevos") val nuevos: List<MensajeInterno>?
)
