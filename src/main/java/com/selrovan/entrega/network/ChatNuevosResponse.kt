/*
 * Gson wrapper holding the new-messages payload under the JSON key "message".
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ChatNuevosResponse(
    @SerializedName("message") val message: ChatNuevosInfo?
)
