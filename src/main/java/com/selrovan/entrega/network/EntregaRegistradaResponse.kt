/*
 * Unwraps the registered delivery from the top-level message key, null if absent.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class EntregaRegistradaResponse(
    @SerializedName("message") val message: EntregaRegistrada?
)
