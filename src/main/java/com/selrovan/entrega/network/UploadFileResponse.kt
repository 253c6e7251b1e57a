/*
 * Gson reads the upload reply's "message" object here; a missing key leaves it null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class UploadFileResponse(
    @SerializedName("message") val message: UploadFileMessage?
)
