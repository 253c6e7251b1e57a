/*
 * Carries the name returned for a created viajero, null when omitted.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class CreateViajeroResponseData(
    @SerializedName("name") val name: String?
)
