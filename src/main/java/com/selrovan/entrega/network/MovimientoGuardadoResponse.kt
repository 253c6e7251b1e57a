/*
 * Gson envelope whose message key holds a MovimientoGuardado, which is null when that key is
 * absent.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class MovimientoGuardadoResponse(
    @SerializedName("message") val message: MovimientoGuardado?
)
