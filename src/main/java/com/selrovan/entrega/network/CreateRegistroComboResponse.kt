package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Respuesta al crear un registro de venta con combo.
 */
data class CreateRegistroComboResponse(
    @SerializedName("data") val data: CreateRegistroComboResponseData?
)
