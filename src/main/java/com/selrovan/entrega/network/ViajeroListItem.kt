/*
 * Maps one JSON entry with name and correo keys to nullable strings.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ViajeroListItem(
    @SerializedName("name") val name: String?,
    @SerializedName("correo") val correo: String?,
)
