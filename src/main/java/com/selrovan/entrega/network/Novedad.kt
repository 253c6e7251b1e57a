/*
 * Gson model of a Novedad whose seven fields, fecha and url included, stay nullable raw strings;
 * nothing is parsed or validated here.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class Novedad(
    @SerializedName("tipo") val tipo: String?,
    @SerializedName("titulo") val titulo: String?,
    @SerializedName("detalle") val detalle: String?,
    @SerializedName("fecha") val fecha: String?,
    @SerializedName("referencia") val referencia: String?,
    @SerializedName("accion") val accion: String?,
    @SerializedName("url") val url: String?
)
