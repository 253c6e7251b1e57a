/*
 * Minimal group entry parsed from JSON: only clave and nombre, both nullable.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class GrupoEnLista(
    @SerializedName("clave")  val clave: String?,
    @SerializedName("nombre") val nombre: String?
)
