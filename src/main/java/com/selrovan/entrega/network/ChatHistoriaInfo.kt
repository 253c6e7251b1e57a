/*
 * Holds one page of chat history, with each field mapped by Gson from its JSON key.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ChatHistoriaInfo(
    @SerializedName("yo") val yo: String?,
    @SerializedName("clave") val clave: String?,
    @SerializedName("ahora") val ahora: String?,
    @SerializedName("hay_mas") val hayMas: Int?,
    @SerializedName("mensajes") val mensajes: List<MensajeInterno>?
)
