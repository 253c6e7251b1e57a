package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

// Datos del archivo subido: su ruta (`file_url`) y su nombre.
data class UploadFileMessage(
    @SerializedName("file_url") val fileUrl: String?,
    @SerializedName("name") val name: String?
)
