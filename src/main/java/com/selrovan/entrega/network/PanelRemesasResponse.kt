/*
 * Gson envelope that carries a PanelRemesasInfo under the JSON key message.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PanelRemesasResponse(
    @SerializedName("message")
    val message: PanelRemesasInfo?
)
