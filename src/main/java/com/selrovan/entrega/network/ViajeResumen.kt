/*
 * Describes a trip summary decoded from JSON. Each property reads the key named in its
 * SerializedName, and every property is nullable, so a missing key leaves null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * cargaFisica alone has a default of null. The counts envios, entregados and porEntregar are
 * stored independently, and this class never checks them against each other.
 */
data class ViajeResumen(
    @SerializedName("carga_fisica") val cargaFisica: CargaFisica? = null,
    @SerializedName("nombre") val nombre: String?,
    @SerializedName("estado") val estado: String?,
    @SerializedName("kg") val kg: Double?,
    @SerializedName("fuente_kg") val fuenteKg: String?,
    @SerializedName("envios") val envios: Int?,
    @SerializedName("entregados") val entregados: Int?,
    @SerializedName("por_entregar") val porEntregar: Int?,
    @SerializedName("fecha_apertura") val fechaApertura: String?,
    @SerializedName("fecha_salida") val fechaSalida: String?,
    @SerializedName("fecha_regreso") val fechaRegreso: String?,
    @SerializedName("dias_salida") val diasSalida: Int?,
    @SerializedName("abierto") val abierto: Boolean?,
)
