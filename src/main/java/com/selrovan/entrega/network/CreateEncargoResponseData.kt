/*
 * Holds the nullable "name" that Gson reads from CreateEncargoResponse's "data" object.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class CreateEncargoResponseData(
    @SerializedName("name") val name: String?
)
