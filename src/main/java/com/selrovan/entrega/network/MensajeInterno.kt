/*
 * Carries one internal message between JSON and Kotlin through Gson, with each property bound to
 * the key in its annotation.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * Absent JSON keys read as null, and the last three also default to null when the class is built
 * in Kotlin.
 */
data class MensajeInterno(
    @SerializedName("id") val id: String?,
    @SerializedName("de") val de: String?,
    @SerializedName("de_nombre") val deNombre: String?,
    @SerializedName("de_puesto") val dePuesto: String?,
    @SerializedName("para") val para: String?,
    @SerializedName("texto") val texto: String?,
    @SerializedName("cuando") val cuando: String?,
    @SerializedName("mio") val mio: Int?,
    @SerializedName("clave") val clave: String? = null,
    @SerializedName("grupo") val grupo: String? = null,
    @SerializedName("cliente_id") val clienteId: String? = null
)
