/*
 * Carries three nullable JSON strings; pdf_base64 stays as text because nothing here decodes it.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ViajePdfInfo(
    @SerializedName("viaje") val viaje: String?,
    @SerializedName("archivo") val archivo: String?,
    @SerializedName("pdf_base64") val pdfBase64: String?,
)
