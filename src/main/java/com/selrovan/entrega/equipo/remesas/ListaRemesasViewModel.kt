/*
 * Loads remittances for a chosen state and marks single remittances as delivered, exposing both
 * outcomes as UiState LiveData. estado remembers the last requested state, so a confirmed delivery
 * reloads that same list. entrega stays null until a delivery is attempted, and limpiarEntrega
 * resets it.
 */
package com.selrovan.entrega.equipo.remesas

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.network.PanelRemesasInfo
import com.selrovan.entrega.network.RemesaEntregada
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.launch

class ListaRemesasViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = Prefs(application)

    /** Estado actual de la lista; por defecto "pendientes". */
    var estado: String = "pendientes"
        private set

    private val _remesas = MutableLiveData<UiState<PanelRemesasInfo>>(UiState.Loading)
    val remesas: LiveData<UiState<PanelRemesasInfo>> = _remesas

    private val _entrega = MutableLiveData<UiState<RemesaEntregada>?>(null)
    val entrega: LiveData<UiState<RemesaEntregada>?> = _entrega

    private fun api() = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)

    fun cargar(nuevoEstado: String = estado) {
        // Stored before launching so that a call with no argument repeats the last state. For
        // example, cargar("x") followed by cargar() both request "x".
        estado = nuevoEstado
        viewModelScope.launch {
            _remesas.value = UiState.Loading
            _remesas.value = try {
                val resp = api().panelListarRemesas(estado)
                val info = resp.body()?.message
                // A successful response whose message is missing is also reported as an error.
                if (resp.isSuccessful && info != null) {
                    UiState.Success(info)
                } else {
                    UiState.Error("No se pudieron cargar las remesas (error ${resp.code()})")
                }
            } catch (e: Exception) {
                UiState.Error(e.message ?: "Sin conexión")
            }
        }
    }

    fun marcarEntregada(remesa: String, cajaEntrega: String, foto: String? = null) {
        viewModelScope.launch {
            _entrega.value = UiState.Loading
            _entrega.value = try {
                val resp = api().panelEntregarRemesa(remesa, cajaEntrega, foto)
                val r = resp.body()?.message
                // Only an explicit ok of true counts as success, while false or null takes the
                // error branch.
                if (resp.isSuccessful && r != null && r.ok == true) {
                    // cargar launches its own coroutine, so entrega becomes Success without
                    // waiting for the list to reload.
                    cargar() // refresca la lista
                    UiState.Success(r)
                } else {
                    UiState.Error("No se pudo marcar como entregada (error ${resp.code()})")
                }
            } catch (e: Exception) {
                UiState.Error(e.message ?: "Sin conexión")
            }
        }
    }

    fun limpiarEntrega() { _entrega.value = null }
}
