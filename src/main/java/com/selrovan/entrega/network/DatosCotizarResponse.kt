/*
 * Gson wrapper whose message key carries the quoting figures, null when absent.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class DatosCotizarResponse(
    @SerializedName("message") val message: DatosCotizarInfo?
)
