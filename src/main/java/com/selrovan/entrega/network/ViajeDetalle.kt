/*
 * Holds one trip's detail, including weights, counts, dates, peso amounts, remittance and combo
 * totals and its pending items, as read from JSON by Gson; each property is filled from the JSON
 * key named in its SerializedName annotation.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key that is missing or null in the response leaves its property
 * null rather than failing. Callers must null-check each value before use. Because only
 * cargaFisica has a default, Gson builds this class without calling its constructor, so that
 * default is not applied either.
 */
data class ViajeDetalle(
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
    @SerializedName("kg_miscelanea") val kgMiscelanea: Double?,
    @SerializedName("kg_aseo") val kgAseo: Double?,
    @SerializedName("telefonos") val telefonos: Int?,
    @SerializedName("tablets") val tablets: Int?,
    @SerializedName("laptops") val laptops: Int?,
    @SerializedName("bultos") val bultos: Int?,
    @SerializedName("cobrado_mxn") val cobradoMxn: Double?,
    @SerializedName("ingresos_mxn") val ingresosMxn: Double?,
    @SerializedName("ganancia_mxn") val gananciaMxn: Double?,
    @SerializedName("remesas_cantidad") val remesasCantidad: Int?,
    @SerializedName("remesas_total_mxn") val remesasTotalMxn: Double?,
    @SerializedName("remesas_pagadas") val remesasPagadas: Int?,
    @SerializedName("combos_cantidad") val combosCantidad: Int?,
    @SerializedName("combos_total_mxn") val combosTotalMxn: Double?,
    // Lista de items pendientes por entregar del viaje
    @SerializedName("pendientes") val pendientes: List<EnvioPendiente>?
)
