/*
 * Holds the load state of the trip panel for its screen. cargar builds an API client from the
 * stored settings, requests the panel and publishes Loading, then Success or Error, to a single
 * LiveData. Calls are not cancelled when a new one starts, so the response that finishes last sets
 * the state.
 */
package com.selrovan.entrega.equipo.viajes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.network.PanelViajeInfo
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.launch

class ViajesViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = Prefs(application)

    /**
     * The state starts as Loading, so the spinner shows before the first response arrives.
     */
    private val _viajes = MutableLiveData<UiState<PanelViajeInfo>>(UiState.Loading)
    val viajes: LiveData<UiState<PanelViajeInfo>> = _viajes

    /** Carga el panel del viaje indicado; sin id se pide el panel sin viaje concreto. */
    fun cargar(viaje: String? = null) {
        viewModelScope.launch {
            _viajes.value = UiState.Loading
            try {
                // The client is rebuilt on every call, so changed site URL or keys apply on the
                // next load.
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                val response = api.panelViaje(viaje)
                val info = response.body()?.message
                // Success requires both a successful HTTP code and a non-null message. A 200
                // response with an empty body becomes "error 200".
                _viajes.value = if (response.isSuccessful && info != null) {
                    UiState.Success(info)
                } else {
                    UiState.Error("No se pudo cargar (error ${response.code()})")
                }
            } catch (e: Exception) {
                // Network or parsing failures land here. If the exception has no message, a fixed
                // text is used instead.
                _viajes.value = UiState.Error(e.message ?: "Sin conexión")
            }
        }
    }
}
