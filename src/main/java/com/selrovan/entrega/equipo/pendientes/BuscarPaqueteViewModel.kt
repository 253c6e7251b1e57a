/*
 * Searches pending packages on the server as the user types and publishes each outcome through
 * resultados as a UiState. Each buscar call cancels the previous coroutine, so only a query that
 * survives the 350 ms wait reaches the server and updates the state.
 */
package com.selrovan.entrega.equipo.pendientes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.network.PaquetePendiente
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BuscarPaqueteViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = Prefs(application)

    private val _resultados = MutableLiveData<UiState<List<PaquetePendiente>>>(UiState.Loading)
    val resultados: LiveData<UiState<List<PaquetePendiente>>> = _resultados

    private var trabajo: Job? = null

    // Debounce de 350 ms: cancela la búsqueda anterior antes de lanzar la nueva.
    fun buscar(consulta: String) {
        trabajo?.cancel()
        trabajo = viewModelScope.launch {
            delay(350)
            _resultados.value = UiState.Loading
            _resultados.value = try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                // A blank or whitespace-only query is sent as null. For example, "  " becomes
                // null, while " ab " becomes "ab".
                val resp = api.panelPendientes(consulta.trim().ifBlank { null })
                if (resp.isSuccessful) {
                    // A successful response with no body or no message yields an empty list, not
                    // an error.
                    UiState.Success(resp.body()?.message ?: emptyList())
                } else {
                    UiState.Error("No se pudo buscar (error ${resp.code()})")
                }
            } catch (e: CancellationException) {
                // Rethrown so that a search cancelled during the request ends quietly instead of
                // posting an Error over the newer search.
                throw e
            } catch (e: Exception) {
                UiState.Error(e.message ?: "Sin conexión")
            }
        }
    }
}
