package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/** Envoltorio "message" de la respuesta de gastos (see [GastoAnotadoInfo]). */
data class GastoAnotadoResponse(
    @SerializedName("message") val message: GastoAnotadoInfo?
)
