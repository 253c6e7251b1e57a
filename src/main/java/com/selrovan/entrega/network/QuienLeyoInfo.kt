package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable because Gson leaves absent JSON keys null.
 */
data class QuienLeyoInfo(
    @SerializedName("de") val de: Int?,
    @SerializedName("leyeron") val leyeron: List<String>?,
    @SerializedName("todos") val todos: Int?
)
