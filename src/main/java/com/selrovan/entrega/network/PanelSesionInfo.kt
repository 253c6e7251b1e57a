/*
 * Session data parsed by Gson; invitado, permiso and puede_documentos arrive as Int, roles as a
 * list, and missing keys stay null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PanelSesionInfo(
    @SerializedName("usuario") val usuario: String?,
    @SerializedName("nombre") val nombre: String?,
    @SerializedName("invitado") val invitado: Int?,
    @SerializedName("permiso") val permiso: Int?,
    @SerializedName("roles") val roles: List<String>?,
    @SerializedName("puede_documentos") val puedeDocumentos: Int?,
)
