package com.selrovan.entrega.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Vigila la red por defecto del teléfono y publica su [ConnectivityState].
 * Vive lo mismo que la aplicación (se crea en EntregaApp), así que el callback nunca se quita.
 */
class ConnectivityObserver(context: Context) {

    private val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val _state = MutableStateFlow(leerEstado())
    val state: StateFlow<ConnectivityState> = _state

    init {
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // The capabilities may not be known yet; onCapabilitiesChanged follows with them.
                refrescar()
            }

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                _state.value = desde(capabilities)
            }

            override fun onLost(network: Network) {
                // If another network takes over, its onAvailable comes next and repaints.
                _state.value = ConnectivityState.OFFLINE
            }
        })
    }

    /** Vuelve a leer la red actual (al volver a una pantalla, por si se perdió un aviso). */
    fun refrescar() {
        _state.value = leerEstado()
    }

    private fun leerEstado(): ConnectivityState {
        val red = manager.activeNetwork ?: return ConnectivityState.OFFLINE
        val capacidades = manager.getNetworkCapabilities(red) ?: return ConnectivityState.OFFLINE
        return desde(capacidades)
    }

    /** Sin internet validado la red cuenta como limitada. */
    private fun desde(capacidades: NetworkCapabilities): ConnectivityState =
        if (capacidades.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) ConnectivityState.ONLINE
        else ConnectivityState.LIMITADA
}
