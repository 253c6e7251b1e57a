/*
 * A missing productos key leaves the list null, not empty.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ProductosConocidosInfo(
    @SerializedName("productos") val productos: List<ProductoConocido>?,
)
