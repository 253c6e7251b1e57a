/*
 * Holds the nullable "name" that Gson reads from CreateRegistroComboResponse's "data" object.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class CreateRegistroComboResponseData(
    @SerializedName("name") val name: String?
)
