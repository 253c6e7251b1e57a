/*
 * Gson fills three Int fields and three lists sharing PedidoTiendaOperacion; every field is
 * nullable, so callers check each before use.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PanelTiendaOperacion(
    @SerializedName("puede_pagos") val puedePagos: Int?,
    @SerializedName("puede_equipo") val puedeEquipo: Int?,
    @SerializedName("puede_repartir") val puedeRepartir: Int?,
    @SerializedName("pagos") val pagos: List<PedidoTiendaOperacion>?,
    @SerializedName("operaciones") val operaciones: List<PedidoTiendaOperacion>?,
    @SerializedName("mis_entregas") val misEntregas: List<PedidoTiendaOperacion>?,
)
