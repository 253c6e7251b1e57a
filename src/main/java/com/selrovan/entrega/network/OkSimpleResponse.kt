/*
 * Gson envelope wrapping an OkSimpleInfo under message, possibly null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class OkSimpleResponse(
    @SerializedName("message") val message: OkSimpleInfo?
)
