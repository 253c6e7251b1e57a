/*
 * Gson wrapper holding the people and groups payload under the key "message".
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ChatPersonasResponse(
    @SerializedName("message") val message: ChatPersonasInfo?
)
