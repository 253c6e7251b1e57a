package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// Lo que devuelve el servidor: qué salió, qué entró y la tasa

data class CambioHecho(
    @SerializedName("ok")
    val ok: Int?,

    // nombre del movimiento
    @SerializedName("movimiento")
    val movimiento: String?,

    // lado que salió
    @SerializedName("salio")
    val salio: LadoDelCambio?,

    // lado que entró
    @SerializedName("entro")
    val entro: LadoDelCambio?,

    // la tasa con la que se hizo el cambio
    @SerializedName("tasa")
    val tasa: Double?,

    // aviso opcional del servidor
    @SerializedName("aviso")
    val aviso: String?
)
