package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// Lectura segura: cualquier campo puede venir null.
data class ChatPersonasInfo(
    @SerializedName("personas") val personas: List<PersonaChat>?,
    @SerializedName("grupos") val grupos: List<GrupoEnLista>? = null
)
