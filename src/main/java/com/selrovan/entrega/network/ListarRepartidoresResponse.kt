/*
 * The list comes from key "message"; null when absent, never defaulted to empty.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ListarRepartidoresResponse(
    @SerializedName("message") val message: List<RepartidorResumen>?
)
