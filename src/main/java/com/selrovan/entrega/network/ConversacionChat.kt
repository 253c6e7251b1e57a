/*
 * Holds one chat conversation read from JSON by Gson, with each property bound to its key by
 * @SerializedName.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable, so any key missing from the JSON comes through as null and callers
 * must check it before use.
 */
data class ConversacionChat(
    @SerializedName("clave")        val clave: String?,
    @SerializedName("tipo")         val tipo: String?,
    @SerializedName("titulo")       val titulo: String?,
    @SerializedName("subtitulo")    val subtitulo: String?,
    @SerializedName("ultimo")       val ultimo: String?,
    @SerializedName("ultimo_de")    val ultimoDe: String?,
    @SerializedName("ultimo_mio")   val ultimoMio: Int?,
    @SerializedName("cuando")       val cuando: String?,
    @SerializedName("sin_leer")     val sinLeer: Int?,
    @SerializedName("total")        val total: Int?,
)
