/*
 * Wrapper whose single message key carries a RepartidorDetalle, or null if absent.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class RepartidorDetalleResponse(
    @SerializedName("message") val message: RepartidorDetalle?
)
