/*
 * Gson reads the JSON "message" object into ChatHistoriaInfo, or leaves it null if the key is
 * missing.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ChatHistoriaResponse(
    @SerializedName("message") val message: ChatHistoriaInfo?
)
