/*
 * Gson wrapper: the combo list arrives under "data", not "message".
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ComboListResponse(
    @SerializedName("data") val data: List<ComboListItem>?
)
