/*
 * Pending orders plus selectable boxes; either list is null when its key is absent.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class EncargosPendientesInfo(
    @SerializedName("encargos") val encargos: List<EncargoPendiente>?,
    @SerializedName("cajas")    val cajas: List<CajaParaElegir>?
)
