/*
 * Wraps the reply's message object as a nullable AprobarSolicitudMessage for Gson.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class AprobarSolicitudResponse(
    @SerializedName("message") val message: AprobarSolicitudMessage?
)
