/*
 * Gson envelope whose message field carries a MyCredentialsMessage, possibly null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class MyCredentialsResponse(
    @SerializedName("message") val message: MyCredentialsMessage?
)
