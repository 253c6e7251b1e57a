package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// Una caja con su saldo

data class CajaSaldo(
    @SerializedName("name")
    val name: String?,

    @SerializedName("moneda")
    val moneda: String?,

    @SerializedName("ubicacion")
    val ubicacion: String?,

    @SerializedName("tipo")
    val tipo: String?,

    @SerializedName("saldo_actual")
    val saldoActual: Double?
)
