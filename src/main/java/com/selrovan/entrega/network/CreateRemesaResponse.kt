/*
 * Gson wrapper for the create-remesa reply, where data is null when absent.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class CreateRemesaResponse(
    @SerializedName("data") val data: CreateRemesaResponseData?
)
