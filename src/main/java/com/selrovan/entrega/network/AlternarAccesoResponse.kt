/*
 * Wraps the reply's message object as a nullable SimpleOkMessage for Gson.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class AlternarAccesoResponse(
    @SerializedName("message") val message: SimpleOkMessage?
)
