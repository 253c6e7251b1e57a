/*
 * Wraps PanelReparto under the JSON key "message", null when absent.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PanelRepartoResponse(
    @SerializedName("message") val message: PanelReparto?,
)
