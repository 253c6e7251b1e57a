/*
 * Wraps the JSON reply; its message key becomes PrecioDelDiaInfo, null when absent.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PrecioDelDiaResponse(
    @SerializedName("message") val message: PrecioDelDiaInfo?,
)
