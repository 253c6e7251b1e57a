/*
 * Holds the entries under the JSON data key; a missing key leaves null rather than an empty list.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ViajeroListResponse(
    @SerializedName("data") val data: List<ViajeroListItem>?,
)
