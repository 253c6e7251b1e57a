/*
 * Wrapper like RepartidorDetalleResponse, but its message key holds a RepartidorProfileInfo.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class RepartidorProfileResponse(
    @SerializedName("message") val message: RepartidorProfileInfo?
)
