/*
 * Wraps the reply's message object as a nullable AppVersionInfo for Gson.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class AppVersionResponse(
    @SerializedName("message") val message: AppVersionInfo?
)
