/*
 * Gson envelope whose message holds a Novedad list, or null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class NovedadesResponse(
    @SerializedName("message") val message: List<Novedad>?
)
