/*
 * Gson reads the JSON "message" object into CentroDocumental, or leaves it null if the key is
 * missing.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class CentroDocumentalResponse(
    @SerializedName("message") val message: CentroDocumental?
)
