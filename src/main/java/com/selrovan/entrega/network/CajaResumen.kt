package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// Una caja con su moneda y su saldo actual

data class CajaResumen(
    @SerializedName("name")
    val name: String?,
    @SerializedName("moneda")
    val moneda: String?,
    @SerializedName("saldo_actual")
    val saldoActual: Double?
)
