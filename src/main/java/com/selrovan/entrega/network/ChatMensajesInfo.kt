package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// Lectura segura: cualquier campo puede venir null.
data class ChatMensajesInfo(
    @SerializedName("yo") val yo: String?,
    @SerializedName("mi_nombre") val miNombre: String?,
    @SerializedName("mensajes") val mensajes: List<MensajeInterno>?
)
