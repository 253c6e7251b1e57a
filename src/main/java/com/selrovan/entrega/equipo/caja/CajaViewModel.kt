package com.selrovan.entrega.equipo.caja

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.network.ErrorFrappe
import com.selrovan.entrega.network.MovimientoGuardado
import com.selrovan.entrega.network.PanelCajaInfo
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.launch

/**
 * Buzón · Caja — carga el estado de las cajas del panel y anota
 * movimientos.
 */
class CajaViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = Prefs(application)

    private val _caja = MutableLiveData<UiState<PanelCajaInfo>>(UiState.Loading)
    val caja: LiveData<UiState<PanelCajaInfo>> = _caja

    /**
     * Null means no pending result. limpiarResultado puts it back so an observer that re-attaches
     * is not replayed an old result.
     */
    private val _guardado = MutableLiveData<UiState<MovimientoGuardado>?>(null)
    val guardado: LiveData<UiState<MovimientoGuardado>?> = _guardado

    /**
     * A new client is built from the prefs on every call, so a changed site or keys apply to the
     * next request.
     */
    private fun api() =
        RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)

    fun cargar() {
        viewModelScope.launch {
            _caja.value = UiState.Loading
            _caja.value = try {
                val resp = api().panelCaja()
                val info = resp.body()?.message
                if (resp.isSuccessful && info != null) UiState.Success(info)
                else UiState.Error("No se pudo cargar la caja (error ${resp.code()})")
            } catch (e: Exception) {
                UiState.Error(e.message ?: "Sin conexión")
            }
        }
    }

    /** Anota una ENTRADA o SALIDA de dinero.
     *  @param tipo "Entrada" o "Salida". @param monto importe.
     *  @param concepto descripción. @param caja nombre EXACTO de la caja.
     *  @param categoria categoría del movimiento. */
    fun anotar(
        tipo: String,
        monto: Double,
        concepto: String,
        caja: String,
        categoria: String,
    ) {
        viewModelScope.launch {
            _guardado.value = UiState.Loading
            _guardado.value = try {
                val resp = api().panelRegistrarMovimiento(tipo, monto, concepto, caja, categoria)
                val hecho = resp.body()?.message
                if (resp.isSuccessful && hecho != null && hecho.ok == true) {
                    // Runs only after a confirmed ok. It launches its own coroutine, so Success is
                    // set here without waiting for the refresh.
                    cargar() // refresca los saldos de las cajas
                    UiState.Success(hecho)
                } else {
                    // El mensaje del server, si se puede leer, en vez de un
                    // genérico.
                    val cuerpo = resp.errorBody()?.string()
                    // Retrofit gives an error body only for non-2xx responses. A 2xx without ok ==
                    // true has none and gets the generic text.
                    UiState.Error(mensajeDeError(resp.code(), cuerpo))
                }
            } catch (e: Exception) {
                UiState.Error(e.message ?: "Sin conexión")
            }
        }
    }

    /** Saca el mensaje legible de un error del server de Frappe (lo lee
     *  [ErrorFrappe]). Si no lo logra leer, usa un genérico corto. */
    private fun mensajeDeError(codigo: Int, cuerpo: String?): String =
        ErrorFrappe.mensaje(cuerpo, "No se pudo anotar (error $codigo)")

    fun limpiarResultado() {
        _guardado.value = null
    }
}
