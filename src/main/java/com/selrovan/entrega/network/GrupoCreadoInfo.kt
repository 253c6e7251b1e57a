/*
 * Gson-parsed group payload with an ok flag; unlike GrupoChatInfo, miembros holds plain strings,
 * not MiembroGrupo objects.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class GrupoCreadoInfo(
    @SerializedName("ok")       val ok: Boolean?,
    @SerializedName("clave")    val clave: String?,
    @SerializedName("nombre")   val nombre: String?,
    @SerializedName("miembros") val miembros: List<String>?
)
