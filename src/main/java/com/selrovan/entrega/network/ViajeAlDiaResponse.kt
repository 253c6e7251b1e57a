package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// Envoltura de respuesta (todo va bajo "message").
data class ViajeAlDiaResponse(
    @SerializedName("message") val message: ViajeAlDiaInfo?
)
