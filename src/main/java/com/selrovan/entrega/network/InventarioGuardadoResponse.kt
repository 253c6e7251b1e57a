/*
 * Wraps one InventarioGuardadoInfo under the JSON key "message", null when absent.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class InventarioGuardadoResponse(
    @SerializedName("message") val message: InventarioGuardadoInfo?
)
