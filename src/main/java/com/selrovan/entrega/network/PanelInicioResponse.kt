/*
 * Gson envelope that carries a PanelInicioInfo under the JSON key message.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PanelInicioResponse(
    @SerializedName("message") val message: PanelInicioInfo?
)
