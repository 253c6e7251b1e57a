/*
 * Gson envelope that carries PanelOpciones under the JSON key message.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PanelOpcionesResponse(
    @SerializedName("message")
    val message: PanelOpciones?
)
