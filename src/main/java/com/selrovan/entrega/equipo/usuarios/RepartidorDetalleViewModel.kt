/*
 * Loads a RepartidorDetalle for one usuario and runs the panel actions on it, each through a
 * client built from the stored site URL and keys. cargar publishes Loading, then Success or Error,
 * through detalle for the screen to observe. The four action methods are awaited by the caller and
 * return only whether the HTTP call succeeded. They never update detalle, so showing fresh data
 * needs another cargar call.
 */
package com.selrovan.entrega.equipo.usuarios

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.network.RepartidorDetalle
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/** Detalle del repartidor + acciones del panel. */
class RepartidorDetalleViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = Prefs(application)

    /**
     * Starts as Loading so observers that attach before cargar runs show a loading state.
     */
    private val _detalle = MutableLiveData<UiState<RepartidorDetalle>>(UiState.Loading)
    val detalle: LiveData<UiState<RepartidorDetalle>> = _detalle

    fun cargar(usuario: String) {
        viewModelScope.launch {
            _detalle.value = UiState.Loading
            try {
                // The client is rebuilt on every call, so changed site or key settings apply on
                // the next request.
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                val resp = api.panelDetalleRepartidor(usuario)
                // A failed status, a missing body or a null message all give null, which is
                // reported with the HTTP code.
                val cuerpo = if (resp.isSuccessful) resp.body()?.message else null
                _detalle.value = if (cuerpo != null) UiState.Success(cuerpo)
                else UiState.Error("No se pudo cargar (error ${resp.code()})")
            } catch (e: Exception) {
                _detalle.value = UiState.Error(e.message ?: "Sin conexión")
            }
        }
    }

    /**
     * Sends the fixed status "Aprobado"; the response body is not read.
     */
    suspend fun aprobar(usuario: String): Boolean = intentar {
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        api.panelAprobarDocumento(usuario, "Aprobado").isSuccessful
    }

    suspend fun alternarAcceso(usuario: String, activo: Boolean): Boolean = intentar {
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        api.panelAlternarAcceso(usuario, activo).isSuccessful
    }

    suspend fun eliminar(usuario: String): Boolean = intentar {
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        api.panelEliminarRepartidor(usuario).isSuccessful
    }

    suspend fun enviarMensaje(usuario: String, mensaje: String): Boolean = intentar {
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        api.panelEnviarMensaje(usuario, mensaje).isSuccessful
    }

    /**
     * Any thrown Exception other than cancellation becomes false, so callers get the same result
     * for a rejected request and a network failure.
     */
    private suspend fun intentar(accion: suspend () -> Boolean): Boolean = try {
        accion()
    } catch (e: CancellationException) {
        // Rethrown so cancellation of the caller's coroutine stops it instead of turning into
        // false.
        throw e
    } catch (e: Exception) {
        false
    }
}
