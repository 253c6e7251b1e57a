/*
 * Wraps a RemesaEntregada that Gson reads from the JSON message key.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class RemesaEntregadaResponse(
    @SerializedName("message") val message: RemesaEntregada?
)
