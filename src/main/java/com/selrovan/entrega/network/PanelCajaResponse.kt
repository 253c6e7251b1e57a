/*
 * Gson envelope wrapping the PanelCajaInfo under message, possibly null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PanelCajaResponse(
    @SerializedName("message") val message: PanelCajaInfo?
)
