/*
 * Wraps a QuienLeyoInfo that Gson reads from the JSON message key.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class QuienLeyoResponse(
    @SerializedName("message") val message: QuienLeyoInfo?
)
