/*
 * Holds the string Gson reads from JSON key "message"; null when absent.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class LoggedUserResponse(
    @SerializedName("message") val message: String?
)
