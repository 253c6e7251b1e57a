package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/** Cuerpo JSON de error del servidor: tipo de error en exception y aviso en message. */
data class FrappeErrorResponse(
    @SerializedName("exception") val exception: String?,
    @SerializedName("message") val message: String?
)
