package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Respuesta al crear un encargo.
 */
data class CreateEncargoResponse(
    @SerializedName("data") val data: CreateEncargoResponseData?
)
