/*
 * Gson model of the panel options: location lists, the open trip and shipping rates.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * geo maps each string key to a string list, and any field may be null.
 */
data class PanelOpciones(
    @SerializedName("municipios")
    val municipios: List<String>?,

    @SerializedName("provincias")
    val provincias: List<String>?,

    @SerializedName("geo")
    val geo: Map<String, List<String>>?,

    @SerializedName("viaje_abierto")
    val viajeAbierto: String?,

    @SerializedName("tarifas")
    val tarifas: TarifasEnvio?
)
