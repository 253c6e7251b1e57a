/*
 * Gson maps the JSON "message" object into a nullable EliminarClienteMessage.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class EliminarClienteResponse(
    @SerializedName("message") val message: EliminarClienteMessage?
)
