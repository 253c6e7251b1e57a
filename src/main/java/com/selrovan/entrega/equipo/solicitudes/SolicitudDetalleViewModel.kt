/*
 * Sends the resolution of one request to the API and publishes the outcome in resultado as a
 * nullable UiState. Null means idle, Loading means the call is running, and the call then ends in
 * Success or Error. The observer calls resolver and then calls limpiarResultado once it has
 * handled the outcome, so that the outcome is not handled again.
 */
package com.selrovan.entrega.equipo.solicitudes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.network.AprobarSolicitudMessage
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.launch

/**
 * ViewModel del diálogo de detalle/resolución de una solicitud. Envía la resolución a la API
 * y expone el resultado.
 */
class SolicitudDetalleViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = Prefs(application)

    private val _resultado = MutableLiveData<UiState<AprobarSolicitudMessage>?>(null)
    val resultado: LiveData<UiState<AprobarSolicitudMessage>?> = _resultado

    fun resolver(solicitud: String, decision: String, motivoRechazo: String? = null) {
        viewModelScope.launch {
            _resultado.value = UiState.Loading
            try {
                // The client is built on every call from the current prefs, so a changed site URL
                // or key takes effect on the next resolution.
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                // A missing rejection reason is sent as an empty string.
                val response = api.panelAprobarSolicitudRepartidor(solicitud, decision, motivoRechazo ?: "")
                val body = response.body()?.message
                // Success requires both an HTTP success and ok == true in the body. A 200 response
                // with ok false still becomes an Error that shows code 200.
                _resultado.value = if (response.isSuccessful && body?.ok == true)
                    UiState.Success(body)
                else
                    UiState.Error("No se pudo resolver la solicitud (error ${response.code()})")
            } catch (e: Exception) {
                // Any exception, such as a network failure, becomes an Error. A null message falls
                // back to the offline text.
                _resultado.value = UiState.Error(e.message ?: "Sin conexión")
            }
        }
    }

    /** Limpia el resultado. */
    fun limpiarResultado() {
        _resultado.value = null
    }
}
