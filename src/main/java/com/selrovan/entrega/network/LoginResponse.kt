/*
 * Gson reads the JSON key "message" into a nullable string here.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("message") val message: String?
)
