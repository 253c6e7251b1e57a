/*
 * Holds one nullable ok flag; absent JSON leaves null, not false.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class OkSimpleInfo(
    @SerializedName("ok") val ok: Boolean?
)
