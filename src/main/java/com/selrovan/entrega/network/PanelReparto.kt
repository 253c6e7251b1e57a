/*
 * Gson maps the panel JSON here; pending and delivered lists share PaqueteReparto, and any absent
 * key leaves its field null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PanelReparto(
    @SerializedName("pendientes") val pendientes: List<PaqueteReparto>?,
    @SerializedName("rutas") val rutas: List<RutaRepartoResumen>?,
    @SerializedName("entregados") val entregados: List<PaqueteReparto>?,
    @SerializedName("resumen") val resumen: ResumenReparto?,
)
