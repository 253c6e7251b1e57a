package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/** El panel completo de caja. */
data class PanelCajaInfo(
    @SerializedName("desde") val desde: String?,
    @SerializedName("viaje") val viaje: String?,
    @SerializedName("cajas") val cajas: List<CajaSaldo>?,
    @SerializedName("gastos") val gastos: List<MontoPorCategoria>?,
    @SerializedName("entradas") val entradas: List<MontoPorCategoria>?,
    @SerializedName("ultimos") val ultimos: List<MovimientoCaja>?,
    @SerializedName("categorias_gasto") val categoriasGasto: List<String>?,
    @SerializedName("categorias_entrada") val categoriasEntrada: List<String>?,
    @SerializedName("cajas_activas") val cajasActivas: List<CajaSaldo>?
)
