/*
 * Wraps GrupoCreadoInfo, which Gson reads from the top-level message key.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class GrupoCreadoResponse(
    @SerializedName("message") val message: GrupoCreadoInfo?
)
