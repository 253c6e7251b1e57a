/*
 * Wraps the reply's message object as a nullable BoletinEnviadoInfo for Gson.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class BoletinEnviadoResponse(
    @SerializedName("message") val message: BoletinEnviadoInfo?
)
