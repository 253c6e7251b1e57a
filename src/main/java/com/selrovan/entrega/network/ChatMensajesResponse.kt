/*
 * Gson wrapper holding the chat message payload under the JSON key "message".
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ChatMensajesResponse(
    @SerializedName("message") val message: ChatMensajesInfo?
)
