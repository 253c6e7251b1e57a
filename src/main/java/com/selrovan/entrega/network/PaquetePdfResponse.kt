/*
 * Outer JSON envelope whose message key holds the PaquetePdf.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * message stays null when the key is absent.
 */
data class PaquetePdfResponse(
    @SerializedName("message")
    val message: PaquetePdf?
)
