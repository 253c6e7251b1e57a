/*
 * Backs an order-entry screen that searches and creates customers, loads quoting data and submits
 * orders. Each network call builds a new API client from the site URL and credentials stored in
 * Prefs. Quoting data and submit progress reach the UI through LiveData. Customer search and
 * creation are suspend functions the caller awaits. A submit first enqueues the order and then
 * tries to send it right away; if that fails, it schedules the background sync worker.
 */
package com.selrovan.entrega.equipo.encargos

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.data.PendingOperationRepository
import com.selrovan.entrega.data.UploadResult
import com.selrovan.entrega.network.ClienteEncontrado
import com.selrovan.entrega.network.CreateCustomerRequest
import com.selrovan.entrega.network.DatosCotizarInfo
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.worker.PendingOperationSyncWorker

import kotlinx.coroutines.launch

class EncargoViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = Prefs(application)
    private val repository = PendingOperationRepository(application)

    private val _datos = MutableLiveData<DatosCotizarInfo?>(null)
    val datos: LiveData<DatosCotizarInfo?> = _datos

    private val _submitState = MutableLiveData<UiState<String>?>(null)
    val submitState: LiveData<UiState<String>?> = _submitState

    /**
     * A null query is sent as empty text. A missing body or message gives an empty list.
     * Exceptions are not caught, so they reach the caller.
     */
    suspend fun buscarClientes(q: String?): List<ClienteEncontrado> {
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        return api.panelBuscarCliente(q ?: "").body()?.message ?: emptyList()
    }

    suspend fun crearCliente(nombre: String?, telefono: String?, correo: String?): ClienteEncontrado? {
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        val response = api.createCustomer(
            CreateCustomerRequest(nombre ?: "", correo, telefono),
        )
        // Any non-2xx status, or a body without data, returns null.
        if (!response.isSuccessful) return null
        return response.body()?.data?.let {
            // The last argument is always 0 for a customer created here.
            ClienteEncontrado(
                it.name,
                it.correo,
                it.telefono,
                0,
            )
        }
    }

    fun cargarDatos() {
        viewModelScope.launch {
            // Any exception leaves datos null, as an empty response does.
            _datos.value = try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                api.datosParaCotizar().body()?.message
            } catch (_: Exception) { null }
        }
    }

    fun submit(payload: EncargoPayload) {
        viewModelScope.launch {
            _submitState.value = UiState.Loading
            // The returned id is what the immediate dispatch attempt targets.
            val opId = repository.enqueue("REGISTRAR_ENCARGO", payload)
            when (val result = repository.tryDispatchNow(opId)) {
                is UploadResult.Success -> _submitState.value = UiState.Success(result.remoteName)
                is UploadResult.Failure -> {
                    // Both periodic and immediate sync are requested before the failure message is
                    // shown.
                    PendingOperationSyncWorker.schedulePeriodicSync(getApplication())
                    PendingOperationSyncWorker.triggerImmediateSync(getApplication())
                    _submitState.value = UiState.Error(result.message)
                }
            }
        }
    }
}
