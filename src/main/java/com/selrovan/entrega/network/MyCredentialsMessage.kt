/*
 * Gson model pairing an API key and secret; either may be null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class MyCredentialsMessage(
    @SerializedName("api_key") val apiKey: String?,
    @SerializedName("api_secret") val apiSecret: String?
)
