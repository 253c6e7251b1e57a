/*
 * Wraps the response body, whose created record sits under the JSON key data.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class CreateCartaInvitacionResponse(
    @SerializedName("data") val data: CreateCartaInvitacionResponseData?
)
