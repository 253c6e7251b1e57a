package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/** Datos para registrar un gasto: el viaje, su información, las cajas y las
 *  categorías de gasto. */
data class DatosGastoInfo(
    @SerializedName("viaje") val viaje: String?,
    @SerializedName("viaje_info") val viajeInfo: ViajeDeGastos?,
    @SerializedName("cajas") val cajas: List<CajaParaGasto>?,
    @SerializedName("categorias") val categorias: List<String>?
)
