/*
 * Describes one PDF file that the server sends inline.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

/**
 * pdfBase64 holds the file bytes as Base64 text, so they must be decoded before use.
 */
data class PaquetePdf(
    @SerializedName("archivo")
    val archivo: String?,

    @SerializedName("tipo")
    val tipo: String?,

    @SerializedName("cantidad")
    val cantidad: Int?,

    @SerializedName("pdf_base64")
    val pdfBase64: String?
)
