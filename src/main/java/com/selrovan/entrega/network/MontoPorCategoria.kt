/*
 * Gson model for one categoria row; any key absent from the JSON leaves its property null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class MontoPorCategoria(
    @SerializedName("categoria") val categoria: String?,
    @SerializedName("veces") val veces: Int?,
    @SerializedName("total") val total: Double?,
    @SerializedName("moneda") val moneda: String?
)
