/*
 * Loads the document center through the Retrofit client and publishes it as a UiState. The trip,
 * search and history filters live in the SavedStateHandle, so iniciar can reload with them after
 * rotation. cargar updates the filters, cancels any pending job and starts a new one.
 */
package com.selrovan.entrega.equipo.documentos

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.network.CentroDocumental
import com.selrovan.entrega.network.RetrofitClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Estado del Centro documental. El filtro de viaje, el texto de búsqueda y el
 * historial se guardan en [SavedStateHandle] para que sobrevivan a la rotación de pantalla.
 */
class DocumentosViewModel(
    application: Application,
    private val filtros: SavedStateHandle
) : AndroidViewModel(application) {
    private val prefs = Prefs(application)
    private val _estado = MutableLiveData<UiState<CentroDocumental>>(UiState.Loading)
    val estado: LiveData<UiState<CentroDocumental>> = _estado

    var viaje: String?
        get() = filtros["viaje"]
        private set(value) {
            filtros["viaje"] = value
        }
    var buscar: String?
        get() = filtros["buscar"]
        private set(value) {
            filtros["buscar"] = value
        }
    var historial: Boolean
        get() = filtros["historial"] ?: false
        private set(value) {
            filtros["historial"] = value
        }

    private var trabajo: Job? = null

    /** Primera carga con los filtros ya guardados; conserva el estado al rotar. */
    fun iniciar() {
        // A success or a load still in flight is kept; a Loading or Error state triggers a load
        // with the saved filters.
        if (_estado.value is UiState.Success || trabajo?.isActive == true) return
        cargar(viaje, buscar, historial)
    }

    fun cargar(viaje: String?, buscar: String?, historial: Boolean = false, espera: Boolean = false) {
        // Filters are stored before the request, so they persist even if this job is later
        // cancelled.
        this.viaje = viaje
        this.buscar = buscar
        this.historial = historial
        // Cancelling first keeps an older response from overwriting a newer call's result.
        trabajo?.cancel()
        trabajo = viewModelScope.launch {
            // A second call within 350 ms cancels this job before any request goes out, so fast
            // typing sends only the last query.
            if (espera) delay(350)
            _estado.value = UiState.Loading
            _estado.value = try {
                // Blank values go as null and the search is trimmed, so "  ab " is sent as "ab"
                // and "   " as null; historial is sent as 1 or 0.
                val r = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                    .documentosPaquetes(viaje?.takeIf { it.isNotBlank() }, buscar?.trim()?.takeIf { it.isNotBlank() }, historial = if (historial) 1 else 0)
                val datos = r.body()?.message
                if (r.isSuccessful && datos != null) {
                    // The server's trip and history flag replace the requested ones, so a null
                    // trip can come back as a specific trip; the search text stays as sent.
                    this@DocumentosViewModel.viaje = datos.viajeSeleccionado
                    this@DocumentosViewModel.historial = datos.historial == 1
                    UiState.Success(datos)
                } else UiState.Error("No se pudieron cargar los documentos (error ${r.code()})")
            } catch (e: CancellationException) {
                // Rethrown so a cancelled job ends without publishing an Error.
                throw e
            } catch (e: Exception) {
                UiState.Error(e.message ?: "Sin conexión")
            }
        }
    }
}
