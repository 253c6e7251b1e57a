/*
 * Gson maps the JSON "message" object into a nullable DeliveryProgressInfo.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class DeliveryProgressResponse(
    @SerializedName("message") val message: DeliveryProgressInfo?
)
