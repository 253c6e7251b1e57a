/*
 * Holds the created record's name, which is null when the JSON lacks it.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class CreateCartaInvitacionResponseData(
    @SerializedName("name") val name: String?
)
