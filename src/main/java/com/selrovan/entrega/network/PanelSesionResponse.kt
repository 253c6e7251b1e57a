/*
 * Wraps PanelSesionInfo under the JSON key "message", null when absent.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PanelSesionResponse(
    @SerializedName("message") val message: PanelSesionInfo?,
)
