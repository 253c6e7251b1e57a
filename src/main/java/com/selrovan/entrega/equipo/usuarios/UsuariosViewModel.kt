package com.selrovan.entrega.equipo.usuarios

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.network.RepartidorResumen
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * UsuariosViewModel — acceso de repartidores (Usuarios).
 * `cargar()` pide el equipo; `alternarAcceso()` da/quita el acceso y devuelve true si
 * el servidor lo guardó.
 */
class UsuariosViewModel(app: Application) : AndroidViewModel(app) {

    private val prefs = Prefs(app)

    private val _repartidores = MutableLiveData<UiState<List<RepartidorResumen>>>(UiState.Loading)
    val repartidores: LiveData<UiState<List<RepartidorResumen>>> = _repartidores

    fun cargar() {
        viewModelScope.launch {
            _repartidores.value = UiState.Loading
            try {
                // The client is rebuilt on every load from the current prefs, so a changed site
                // URL or key applies on the next call.
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                val resp = api.panelListarRepartidores()
                _repartidores.value = if (resp.isSuccessful)
                    // A successful response with no body shows an empty list rather than an error.
                    UiState.Success(resp.body()?.message ?: emptyList())
                else UiState.Error("No se pudo cargar (error ${resp.code()})")
            } catch (e: Exception) {
                // An exception with no message falls back to the no-connection text.
                _repartidores.value = UiState.Error(e.message ?: "Sin conexión")
            }
        }
    }

    /** Da o quita el acceso a la app del repartidor. Devuelve true si se guardó. */
    suspend fun alternarAcceso(usuario: String, activo: Boolean): Boolean = try {
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        api.panelAlternarAcceso(usuario, activo).isSuccessful
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        // Any other exception returns false, the same as a server refusal, so callers cannot tell
        // the two apart.
        false
    }
}
