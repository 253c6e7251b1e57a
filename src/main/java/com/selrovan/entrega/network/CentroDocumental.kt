/*
 * Holds the document-center payload, which Gson fills from the JSON keys named in each
 * @SerializedName and leaves null for any key that is absent.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class CentroDocumental(
    @SerializedName("viajes") val viajes: List<ViajeDocumento>?,
    @SerializedName("paquetes") val paquetes: List<PaqueteDocumento>?,
    @SerializedName("tipos_permitidos") val tiposPermitidos: List<String>?,
    @SerializedName("puede_ver_historial") val puedeVerHistorial: Int?,
    @SerializedName("viaje_predeterminado") val viajePredeterminado: String?,
    @SerializedName("viaje_seleccionado") val viajeSeleccionado: String?,
    @SerializedName("historial") val historial: Int?
)
