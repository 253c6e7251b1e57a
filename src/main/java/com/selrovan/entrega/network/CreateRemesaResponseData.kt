/*
 * Carries the name returned for a created remesa, null when omitted.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class CreateRemesaResponseData(
    @SerializedName("name") val name: String?
)
