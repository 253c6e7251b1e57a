/*
 * One entry of ProductosConocidosInfo.productos; ultimoPrecio parses as Double and each field is
 * null if missing.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ProductoConocido(
    @SerializedName("producto")       val producto: String?,
    @SerializedName("ultimo_precio")  val ultimoPrecio: Double?,
    @SerializedName("ultima_fecha")   val ultimaFecha: String?,
)
