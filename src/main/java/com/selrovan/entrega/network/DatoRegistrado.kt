/*
 * Gson pair of que and valor strings, either of which may be null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class DatoRegistrado(
    @SerializedName("que") val que: String?,
    @SerializedName("valor") val valor: String?
)
