/*
 * Groups CajaParaElegir lists under cobro, entrega and todas; each list may be null independently.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PanelCajasInfo(
    @SerializedName("cobro") val cobro: List<CajaParaElegir>?,
    @SerializedName("entrega") val entrega: List<CajaParaElegir>?,
    @SerializedName("todas") val todas: List<CajaParaElegir>?
)
