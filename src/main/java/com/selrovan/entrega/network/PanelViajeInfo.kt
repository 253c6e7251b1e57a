/*
 * Pairs a list of ViajeResumen with one ViajeDetalle; either may be null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PanelViajeInfo(
    @SerializedName("lista") val lista: List<ViajeResumen>?,
    @SerializedName("detalle") val detalle: ViajeDetalle?,
)
