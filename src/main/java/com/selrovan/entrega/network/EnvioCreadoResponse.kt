package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/** Envoltorio "message" de la respuesta del servidor (see [EnvioCreado]). */
data class EnvioCreadoResponse(
    @SerializedName("message") val message: EnvioCreado?
)
