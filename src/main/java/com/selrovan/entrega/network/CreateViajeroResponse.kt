/*
 * Gson wrapper for the create-viajero reply, where data is null when absent.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class CreateViajeroResponse(
    @SerializedName("data") val data: CreateViajeroResponseData?
)
