package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/** Respuesta de la busqueda de clientes: el backend devuelve una lista de coincidencias. */
data class BuscarClienteResponse(
    @SerializedName("message") val message: List<ClienteEncontrado>?
)
