package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// Un producto de la plantilla: nombre, cantidad y último precio.
data class ProductoPlantilla(
    @SerializedName("producto")      val producto: String?,
    @SerializedName("cantidad")      val cantidad: Double?,
    @SerializedName("ultimo_precio") val ultimoPrecio: Double?,
    @SerializedName("ultima_fecha")  val ultimaFecha: String?,
)
