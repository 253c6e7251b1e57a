package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Una fila de la lista de envios pendientes.
 */
data class EnvioPendiente(
    @SerializedName("name") val name: String?,
    @SerializedName("folio_fisico") val folio: String?,
    @SerializedName("nombre_del_destinatario") val destinatario: String?,
    @SerializedName("provincia") val provincia: String?,
    @SerializedName("municipio") val municipio: String?,
    @SerializedName("kg") val kg: Double?
)
