/*
 * Wraps a ViajePdfInfo under the JSON key message, which is null when absent.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ViajePdfResponse(
    @SerializedName("message") val message: ViajePdfInfo?,
)
