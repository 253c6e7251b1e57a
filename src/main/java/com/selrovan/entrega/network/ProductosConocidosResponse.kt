/*
 * Wraps the JSON reply; its message key becomes ProductosConocidosInfo, or null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ProductosConocidosResponse(
    @SerializedName("message") val message: ProductosConocidosInfo?,
)
