/*
 * Wraps GrupoChatInfo, which Gson reads from the top-level message key.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class GrupoChatResponse(
    @SerializedName("message") val message: GrupoChatInfo?
)
