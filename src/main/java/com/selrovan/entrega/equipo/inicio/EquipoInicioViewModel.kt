/*
 * Loads the team home screen's data by launching three independent coroutines in viewModelScope:
 * destinations with pending news read locally, the panel summary, and the count of pending
 * delivery-person requests. Each result goes into its own LiveData, so the screen observes them
 * separately and they may arrive in any order. Both network calls build a client from the stored
 * site URL and credentials on every call.
 */
package com.selrovan.entrega.equipo.inicio

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.DestinoNovedad
import com.selrovan.entrega.core.Novedades
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.network.PanelInicioInfo
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.launch

class EquipoInicioViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = Prefs(application)

    private val _resumen = MutableLiveData<UiState<PanelInicioInfo>>(UiState.Loading)
    val resumen: LiveData<UiState<PanelInicioInfo>> = _resumen

    private val _solicitudesPendientes = MutableLiveData(0)
    val solicitudesPendientes: LiveData<Int> = _solicitudesPendientes

    /** Destinos con novedades pendientes. */
    private val _destinosPendientes = MutableLiveData<Set<Int>>(emptySet())
    val destinosPendientes: LiveData<Set<Int>> = _destinosPendientes

    fun cargar() {
        // Destinos con novedades pendientes; ante un error queda vacío.
        viewModelScope.launch {
            // Any exception while loading or filtering yields an empty set, so an earlier
            // non-empty set is replaced rather than kept.
            _destinosPendientes.value = try {
                DestinoNovedad.destinosPendientes(Novedades.cargar(getApplication()))
            } catch (_: Exception) {
                emptySet()
            }
        }

        // Resumen del panel.
        viewModelScope.launch {
            // Resets to Loading on each call, so calling cargar again shows progress before the
            // new result arrives.
            _resumen.value = UiState.Loading
            try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                val resp = api.panelInicio()
                val info = resp.body()?.message
                // A successful response whose body or message is null still counts as an error and
                // reports the HTTP code.
                _resumen.value = if (resp.isSuccessful && info != null) UiState.Success(info)
                else UiState.Error("No se pudo cargar el resumen (error ${resp.code()})")
            } catch (e: Exception) {
                _resumen.value = UiState.Error(e.message ?: "Sin conexión")
            }
        }

        // Cantidad de solicitudes de repartidor pendientes.
        viewModelScope.launch {
            try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                val resp = api.panelListarSolicitudesRepartidor("Pendiente")
                // A null body or message counts as zero, whereas an exception leaves the previous
                // count in place.
                _solicitudesPendientes.value = resp.body()?.message?.size ?: 0
            } catch (_: Exception) {
                // Ante un error el contador conserva su valor.
            }
        }
    }
}
