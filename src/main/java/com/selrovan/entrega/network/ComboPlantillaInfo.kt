package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// Lectura segura: cualquier campo puede venir null.
data class ComboPlantillaInfo(
    @SerializedName("combo")           val combo: String?,
    @SerializedName("precio_sugerido") val precioSugerido: Double?,
    @SerializedName("tasa_cup_por_mxn") val tasaCupPorMxn: Double?,   // tasa para convertir MXN → CUP
    @SerializedName("productos")       val productos: List<ProductoPlantilla>?
)
