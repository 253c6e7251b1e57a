package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// Una caja para elegir, con su moneda y su saldo

data class CajaParaElegir(
    @SerializedName("caja") val caja: String?,

    @SerializedName("moneda") val moneda: String?,
    @SerializedName("donde") val donde: String?,
    @SerializedName("tipo") val tipo: String?,

    // Saldo de la caja (puede no venir)
    @SerializedName("saldo") val saldo: Double?
) {
    // Nombre de la caja y, si hay saldo, el saldo con su moneda
    fun etiqueta(): String {
        val s = StringBuilder()
        // A null caja yields an empty name, so the label may begin with the separator.
        s.append(caja ?: "")
        if (saldo != null) {
            s.append(" · ")
            // Default locale applies; 1234.5 becomes "1,234.50" in English, other locales swap
            // separators.
            s.append(String.format("%,.2f", saldo))
            s.append(" ")
            s.append(moneda ?: "")
        }
        return s.toString()
    }
}
