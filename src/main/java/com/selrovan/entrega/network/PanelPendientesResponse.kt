/*
 * Gson envelope whose message is the list of pending packages, or null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PanelPendientesResponse(
    @SerializedName("message")
    val message: List<PaquetePendiente>?
)
