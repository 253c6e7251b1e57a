/*
 * Gson reads the list under "message"; a missing key leaves null, not empty.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ListarClientesResponse(
    @SerializedName("message") val message: List<ClienteEncontrado>?
)
