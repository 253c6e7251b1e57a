/*
 * Wraps the reply's message array as a nullable list of AvisoRepartidor entries.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class AvisosResponse(
    @SerializedName("message") val message: List<AvisoRepartidor>?
)
