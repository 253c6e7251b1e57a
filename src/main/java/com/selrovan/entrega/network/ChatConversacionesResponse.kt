/*
 * Gson reads the JSON "message" object into ChatConversacionesInfo, or leaves it null if the key
 * is missing.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ChatConversacionesResponse(
    @SerializedName("message") val message: ChatConversacionesInfo?
)
