/*
 * Reads the list of driver applications found under the message key.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class SolicitudesRepartidorResponse(
    @SerializedName("message") val message: List<SolicitudRepartidor>?
)
