/*
 * Loads the list of delivery-person requests in the "Pendiente" status and publishes it to
 * observers as a UiState stream. Each cargar call builds an API client from the stored site URL
 * and credentials, emits Loading, then replaces it with Success carrying the list or Error
 * carrying a message.
 */
package com.selrovan.entrega.equipo.solicitudes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.network.SolicitudRepartidor
import kotlinx.coroutines.launch

class SolicitudesViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs = Prefs(application)
    /**
     * Starts as Loading, so observers show a loading state before the first cargar call finishes.
     */
    private val _solicitudes = MutableLiveData<UiState<List<SolicitudRepartidor>>>(UiState.Loading)
    val solicitudes: LiveData<UiState<List<SolicitudRepartidor>>> = _solicitudes

    fun cargar() {
        viewModelScope.launch {
            _solicitudes.value = UiState.Loading
            try {
                // The client is rebuilt on every call, so changed preferences take effect on the
                // next load.
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                val response = api.panelListarSolicitudesRepartidor("Pendiente")
                _solicitudes.value = if (response.isSuccessful) {
                    // A successful response whose body or message is null yields an empty list,
                    // not an error.
                    UiState.Success(response.body()?.message.orEmpty())
                } else {
                    // For example, an HTTP 403 becomes "No se pudo cargar (error 403)".
                    UiState.Error("No se pudo cargar (error ${response.code()})")
                }
            } catch (e: Exception) {
                // Any thrown exception ends here; "Sin conexión" is used only when the exception
                // has no message.
                _solicitudes.value = UiState.Error(e.message ?: "Sin conexión")
            }
        }
    }
}
