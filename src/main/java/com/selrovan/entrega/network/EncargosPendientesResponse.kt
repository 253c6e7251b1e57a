/*
 * Reads the payload from the top-level message key, null when that key is missing.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class EncargosPendientesResponse(
    @SerializedName("message") val message: EncargosPendientesInfo?
)
