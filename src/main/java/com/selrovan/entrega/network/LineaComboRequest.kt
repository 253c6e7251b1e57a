/*
 * Gson writes these fields under their snake_case keys; nota defaults to null, which Gson omits
 * unless serializeNulls is enabled.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class LineaComboRequest(
    @SerializedName("producto") val producto: String,
    @SerializedName("cantidad") val cantidad: Double,
    @SerializedName("precio_unitario_cup") val precioUnitarioCup: Double,
    @SerializedName("nota") val nota: String? = null,
)
