/*
 * Holds one product line of a store order, decoded by Gson from the codigo, nombre and cantidad
 * keys.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class PedidoTiendaLinea(
    @SerializedName("codigo") val codigo: String?,
    @SerializedName("nombre") val nombre: String?,
    @SerializedName("cantidad") val cantidad: Double?
)
