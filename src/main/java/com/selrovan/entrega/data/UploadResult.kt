package com.selrovan.entrega.data

/**
 * An upload yields either a remote name or a failure message.
 */
sealed class UploadResult {
    data class Success(val remoteName: String) : UploadResult()
    data class Failure(val message: String) : UploadResult()
}
