package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// Un combo disponible: su nombre y su precio en MXN.
data class ComboListItem(
    @SerializedName("name")      val name: String?,
    @SerializedName("precio_mxn") val precioMxn: Double?
)
