/*
 * Wraps PanelViajeInfo under the JSON key "message", null when absent.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PanelViajeResponse(
    @SerializedName("message") val message: PanelViajeInfo?,
)
