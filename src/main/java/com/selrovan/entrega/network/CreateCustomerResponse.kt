/*
 * Wraps the response body, whose created customer sits under the JSON key data.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class CreateCustomerResponse(
    @SerializedName("data") val data: CreateCustomerResponseData?
)
