package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// Tarifas de envío por tipo de artículo.
data class TarifasEnvio(
    @SerializedName("miscelanea") val miscelanea: Double?, // tarifa de miscelánea
    @SerializedName("aseo") val aseo: Double?,             // tarifa de artículos de aseo
    @SerializedName("telefono") val telefono: Double?,     // tarifa por teléfono
    @SerializedName("tablet") val tablet: Double?,         // tarifa por tablet
    @SerializedName("laptop") val laptop: Double?,         // tarifa por laptop
    // No es una tarifa: es el divisor que se aplica al volumen.
    @SerializedName("divisor_volumen") val divisorVolumen: Double?
)
