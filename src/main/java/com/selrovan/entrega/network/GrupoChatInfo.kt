/*
 * Chat group details parsed by Gson; creado_por maps to creadoPor, and each miembros element
 * becomes MiembroGrupo.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class GrupoChatInfo(
    @SerializedName("clave")      val clave: String?,
    @SerializedName("nombre")     val nombre: String?,
    @SerializedName("creado_por") val creadoPor: String?,
    @SerializedName("miembros")   val miembros: List<MiembroGrupo>?
)
