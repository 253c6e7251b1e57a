/*
 * Gson reads the JSON "message" object into ChatEnviado, or leaves it null if the key is missing.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ChatEnviadoResponse(
    @SerializedName("message") val message: ChatEnviado?
)
