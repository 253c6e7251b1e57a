/*
 * Gson maps the JSON "message" object into a nullable DatosGastoInfo.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class DatosGastoResponse(
    @SerializedName("message") val message: DatosGastoInfo?
)
