package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// Respuesta con el cambio hecho adentro de "message"

data class CambioHechoResponse(
    @SerializedName("message")
    val message: CambioHecho?
)
