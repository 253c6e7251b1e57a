/*
 * Carries the list of conversations together with identity and time strings, and Gson leaves any
 * missing key, including the list, null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ChatConversacionesInfo(
    @SerializedName("yo") val yo: String?,
    @SerializedName("mi_nombre") val miNombre: String?,
    @SerializedName("ahora") val ahora: String?,
    @SerializedName("conversaciones") val conversaciones: List<ConversacionChat>?
)
