/*
 * Gson maps the JSON "message" object into a nullable EncargoCerrado.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class EncargoCerradoResponse(
    @SerializedName("message") val message: EncargoCerrado?
)
