/*
 * Result of a connection check: success with no data, or failure with a message.
 */
package com.selrovan.entrega.data

sealed class ConnectionCheckResult {
    object Success : ConnectionCheckResult()
    data class Failure(val message: String) : ConnectionCheckResult()
}
