/*
 * Backs a remittance screen by looking up and creating customers through the remote API and
 * submitting remittances through a local pending-operation queue. Each remote call builds a fresh
 * API client from the stored site URL and credentials. submit stores the payload as a
 * "CREAR_REMESA" operation, then tries to send it at once. The outcome reaches observers through
 * submitState, which moves from null to Loading and then to Success or Error. On failure,
 * background sync is both scheduled periodically and started immediately.
 */
package com.selrovan.entrega.equipo.remesas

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
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.worker.PendingOperationSyncWorker

import kotlinx.coroutines.launch

class RemesaViewModel(app: Application) : AndroidViewModel(app) {
    private val prefs = Prefs(app)
    private val repo = PendingOperationRepository(app)

    /**
     * Null means nothing has been submitted yet.
     */
    private val _submitState = MutableLiveData<UiState<String>?>(null)
    val submitState: LiveData<UiState<String>?> = _submitState

    suspend fun buscarClientes(q: String?): List<ClienteEncontrado> {
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        // A null query is sent as an empty string, and a failed response or a missing body ends as
        // an empty list.
        val resp = api.panelBuscarCliente(q ?: "").body()
        return resp?.message ?: emptyList()
    }

    suspend fun crearCliente(nombre: String?, telefono: String?, correo: String?): ClienteEncontrado? {
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        // A missing name becomes an empty string, while email and phone pass through as given.
        val resp = api.createCustomer(CreateCustomerRequest(nombre ?: "", correo, telefono))
        // A non-2xx response and a body without data both give null, so callers cannot tell them
        // apart.
        if (!resp.isSuccessful) return null
        val data = resp.body()?.data ?: return null
        return ClienteEncontrado(data.name, data.correo, data.telefono, 0)
    }

    fun submit(payload: RemesaPayload) {
        viewModelScope.launch {
            _submitState.value = UiState.Loading

            // The operation is stored first, and dispatch then works from its id rather than from
            // the payload.
            val pendingId = repo.enqueue("CREAR_REMESA", payload)

            when (val result = repo.tryDispatchNow(pendingId)) {
                is UploadResult.Success -> {
                    _submitState.value = UiState.Success(result.remoteName)
                }

                is UploadResult.Failure -> {
                    // Both sync requests are made before the error is published.
                    PendingOperationSyncWorker.schedulePeriodicSync(getApplication())
                    PendingOperationSyncWorker.triggerImmediateSync(getApplication())
                    _submitState.value = UiState.Error(result.message)
                }
            }
        }
    }
}
