/*
 * Holds the optional ok flag that Gson reads from a response.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class SimpleOkMessage(
    @SerializedName("ok") val ok: Boolean?
)
