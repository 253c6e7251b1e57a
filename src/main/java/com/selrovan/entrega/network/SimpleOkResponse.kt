/*
 * Wraps SimpleOkMessage under the top-level message key for Gson.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class SimpleOkResponse(
    @SerializedName("message") val message: SimpleOkMessage?
)
