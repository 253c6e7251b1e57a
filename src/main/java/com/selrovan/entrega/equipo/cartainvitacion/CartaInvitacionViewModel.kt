/*
 * Backs a screen that lists travellers, submits an invitation letter and fetches that letter's
 * PDF, with each action publishing its progress to its own LiveData as Loading and then Success or
 * Error. Listing and downloading build a fresh API client from the Prefs credentials on every
 * call. Submission goes through PendingOperationRepository: the payload is queued first and then
 * dispatched at once, and background sync is scheduled when that attempt fails. PDFs are cached by
 * letter name, and obtenerPdf can also be awaited directly without touching pdfState.
 */
package com.selrovan.entrega.equipo.cartainvitacion

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.data.PendingOperationRepository
import com.selrovan.entrega.data.UploadResult
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.network.ViajeroListItem
import com.selrovan.entrega.worker.PendingOperationSyncWorker
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lista viajeros, envía la Carta Invitación y descarga su PDF
 * (vía API autenticada con caché local).
 */
class CartaInvitacionViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = PendingOperationRepository(application)
    private val prefs = Prefs(application)

    private val _viajeros = MutableLiveData<UiState<List<ViajeroListItem>>>(UiState.Loading)
    val viajeros: LiveData<UiState<List<ViajeroListItem>>> = _viajeros

    /**
     * Null means no submission has been attempted yet; submit moves it to Loading.
     */
    private val _submitState = MutableLiveData<UiState<String>?>(null)
    val submitState: LiveData<UiState<String>?> = _submitState

    /**
     * Null until descargarPdf is first called.
     */
    private val _pdfState = MutableLiveData<UiState<File>?>(null)
    val pdfState: LiveData<UiState<File>?> = _pdfState

    fun cargarViajeros() {
        viewModelScope.launch {
            _viajeros.value = UiState.Loading
            try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                val response = api.listViajeros()
                _viajeros.value = if (response.isSuccessful) {
                    // A successful response with a null body or null data shows as an empty list,
                    // not as an error.
                    UiState.Success(response.body()?.data ?: emptyList())
                } else UiState.Error("No se pudo cargar (error ${response.code()})")
            } catch (ex: Exception) {
                _viajeros.value = UiState.Error(ex.message ?: "Sin conexión")
            }
        }
    }

    fun submit(payload: CartaInvitacionPayload) {
        viewModelScope.launch {
            _submitState.value = UiState.Loading
            // The operation is queued before the dispatch attempt, so a failed attempt is handed
            // to the scheduled sync instead of being retried here.
            val operationId = repository.enqueue("CREAR_CARTA_INVITACION", payload)
            when (val result = repository.tryDispatchNow(operationId)) {
                is UploadResult.Success -> _submitState.value = UiState.Success(result.remoteName)
                is UploadResult.Failure -> {
                    // Both periodic and immediate sync are requested, yet the error is still shown
                    // to the user.
                    PendingOperationSyncWorker.schedulePeriodicSync(getApplication())
                    PendingOperationSyncWorker.triggerImmediateSync(getApplication())
                    _submitState.value = UiState.Error(result.message)
                }
            }
        }
    }

    /**
     * Descarga el PDF a caché (o lo reutiliza) y publica el resultado en [pdfState].
     */
    fun descargarPdf(cartaName: String) {
        viewModelScope.launch {
            _pdfState.value = UiState.Loading
            val result = obtenerPdf(cartaName)
            _pdfState.value = if (result != null) UiState.Success(result) else UiState.Error("No se pudo obtener el PDF")
        }
    }

    /**
     * Obtiene el PDF desde la caché o lo descarga del servidor y lo cachea.
     * Devuelve null si no se pudo obtener.
     */
    suspend fun obtenerPdf(cartaName: String): File? {
        val cached = archivoEnCache(cartaName)
        // A zero-byte file counts as a cache miss, so an empty leftover triggers a new download.
        if (cached.exists() && cached.length() > 0) return cached

        return try {
            val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
            val response = api.getCartaInvitacionPdf(cartaName)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // File writing runs on the IO dispatcher.
                withContext(Dispatchers.IO) {
                    cached.parentFile?.mkdirs()
                    body.byteStream().use { input ->
                        cached.outputStream().use { output -> input.copyTo(output) }
                    }
                    // A download that yields zero bytes is deleted and reported as null, which
                    // keeps the cache rule above.
                    if (cached.length() > 0) cached else {
                        cached.delete()
                        null
                    }
                }
            } else null
        } catch (ex: Exception) {
            // Any network or file error drops the partial file and yields null, which descargarPdf
            // reports as an error.
            cached.delete()
            null
        }
    }

    private fun archivoEnCache(cartaName: String): File {
        // For example, "CI-0001" maps to cacheDir/cartas/CI-0001.pdf, with the name used
        // unchanged.
        return File(File(getApplication<Application>().cacheDir, "cartas"), "$cartaName.pdf")
    }
}
