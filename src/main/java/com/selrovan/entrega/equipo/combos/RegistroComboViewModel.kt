/*
 * Backs a combo registration screen by loading the combo list, a per-combo template and known
 * products from the remote API into LiveData, offering suspend customer search and creation, and
 * submitting registrations. Each network call builds a new API client from the current site URL
 * and credentials in Prefs, so changed settings apply on the next call. Submission first enqueues
 * the payload in the pending-operation repository and then tries to dispatch it right away. On
 * failure it schedules the background sync worker before reporting the error.
 */
package com.selrovan.entrega.equipo.combos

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
import com.selrovan.entrega.network.ComboListItem
import com.selrovan.entrega.network.ComboPlantillaInfo
import com.selrovan.entrega.network.CreateCustomerRequest
import com.selrovan.entrega.network.ProductoConocido
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.worker.PendingOperationSyncWorker
import kotlinx.coroutines.launch

class RegistroComboViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = Prefs(application)
    private val repository = PendingOperationRepository(application)

    private val _combos = MutableLiveData<UiState<List<ComboListItem>>>(UiState.Loading)
    val combos: LiveData<UiState<List<ComboListItem>>> = _combos

    /**
     * Null means nothing has been submitted yet, which the screen can tell apart from Loading.
     */
    private val _submitState = MutableLiveData<UiState<String>?>(null)
    val submitState: LiveData<UiState<String>?> = _submitState

    private val _plantilla = MutableLiveData<ComboPlantillaInfo?>(null)
    val plantilla: LiveData<ComboPlantillaInfo?> = _plantilla

    private val _conocidos = MutableLiveData<List<ProductoConocido>>(emptyList())
    val conocidos: LiveData<List<ProductoConocido>> = _conocidos

    fun cargarPlantilla(combo: String) {
        viewModelScope.launch {
            // Both an exception and a missing body become null. A failed load therefore clears any
            // template loaded earlier instead of keeping it.
            val info = try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                api.comboPlantilla(combo).body()?.message
            } catch (e: Exception) {
                null
            }
            _plantilla.value = info
        }
    }

    fun cargarProductosConocidos() {
        viewModelScope.launch {
            val lista = try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                api.productosConocidos().body()?.message?.productos
            } catch (e: Exception) {
                null
            } ?: emptyList()
            _conocidos.value = lista
        }
    }

    /**
     * Unlike the loaders, this lets network exceptions reach the caller. Only a missing body is
     * turned into an empty list.
     */
    suspend fun buscarClientes(q: String): List<ClienteEncontrado> {
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        return api.panelBuscarCliente(q).body()?.message.orEmpty()
    }

    suspend fun crearCliente(nombre: String, telefono: String, correo: String): ClienteEncontrado? {
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        val resp = api.createCustomer(
            CreateCustomerRequest(nombre, correo, telefono)
        )
        // An error status or a body without data yields null, so callers cannot tell these cases
        // apart.
        if (!resp.isSuccessful) return null
        val creado = resp.body()?.data ?: return null
        // Maps the created customer into the same type that search returns, passing 0 as the last
        // argument.
        return ClienteEncontrado(
            creado.name,
            creado.correo,
            creado.telefono,
            0
        )
    }

    fun cargarCombos() {
        viewModelScope.launch {
            // Resets to Loading on every call, so a retry after an error shows progress again.
            _combos.value = UiState.Loading
            try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                val resp = api.listCombos()
                _combos.value = if (resp.isSuccessful) {
                    // A successful response with no body or data becomes an empty list, not an
                    // error.
                    UiState.Success(resp.body()?.data.orEmpty())
                } else {
                    UiState.Error("No se pudo cargar (error ${resp.code()})")
                }
            } catch (e: Exception) {
                _combos.value = UiState.Error(e.message ?: "Sin conexión")
            }
        }
    }

    fun submit(payload: RegistroComboPayload) {
        viewModelScope.launch {
            _submitState.value = UiState.Loading
            // tryDispatchNow receives the id returned here, so enqueueing must happen first.
            val id = repository.enqueue(
                "REGISTRAR_COMBO",
                payload
            )
            when (val result = repository.tryDispatchNow(id)) {
                is UploadResult.Success -> {
                    _submitState.value = UiState.Success(result.remoteName)
                }
                is UploadResult.Failure -> {
                    // Left queued: let the background worker retry the upload
                    PendingOperationSyncWorker.schedulePeriodicSync(getApplication())
                    // Requests a one-off run now in addition to the periodic schedule set up on
                    // the line above.
                    PendingOperationSyncWorker.triggerImmediateSync(getApplication())
                    _submitState.value = UiState.Error(result.message)
                }
            }
        }
    }
}
