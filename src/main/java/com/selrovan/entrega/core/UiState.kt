/*
 * Screen state: loading, a successful value, or an error message.
 */
package com.selrovan.entrega.core

sealed class UiState<out T> {
    object Loading : UiState<Nothing>()
    data class Success<T>(val data: T) : UiState<T>()
    data class Error(val message: String) : UiState<Nothing>()
}
