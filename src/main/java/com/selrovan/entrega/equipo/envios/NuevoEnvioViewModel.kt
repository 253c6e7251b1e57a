package com.selrovan.entrega.equipo.envios

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.network.ClienteEncontrado
import com.selrovan.entrega.network.CreateCustomerRequest
import com.selrovan.entrega.network.EnvioCreado
import com.selrovan.entrega.network.ErrorFrappe
import com.selrovan.entrega.network.PanelOpciones
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * ViewModel de la pantalla de nuevo envío del panel del equipo. Da los datos
 * para los selectores, busca y crea clientes y crea el envío.
 */
class NuevoEnvioViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = Prefs(application)

    /**
     * The client is rebuilt on every call, so each request uses the site URL and keys currently
     * stored in prefs.
     */
    private fun api() = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)

    private val _opciones = MutableLiveData<PanelOpciones?>(null)
    val opciones: LiveData<PanelOpciones?> = _opciones

    private val _guardado = MutableLiveData<UiState<EnvioCreado>?>(null)
    val guardado: LiveData<UiState<EnvioCreado>?> = _guardado

    /** Carga las opciones de los selectores; null si falla. */
    fun cargarOpciones() {
        viewModelScope.launch {
            // A non-2xx reply has no body, so it also yields null here, the same as a thrown
            // exception.
            _opciones.value = try { api().panelOpciones().body()?.message } catch (_: Exception) { null }
        }
    }

    /** Busca clientes; lista vacía si no hay resultados o si falla. */
    suspend fun buscarClientes(consulta: String?): List<ClienteEncontrado> = try {
        api().panelBuscarCliente(consulta ?: "").body()?.message ?: emptyList()
    } catch (_: Exception) {
        emptyList()
    }

    /**
     * Crea un cliente nuevo. Devuelve el cliente con el nombre que le dio el
     * servidor si quedó creado, o null si no se pudo.
     */
    suspend fun crearCliente(nombre: String?, telefono: String?, correo: String?): ClienteEncontrado? = try {
        val r = api().createCustomer(CreateCustomerRequest(nombre ?: "", correo, telefono))
        // The name comes from the server's reply, while email and phone are the values passed in,
        // not ones read back.
        r.body()?.data?.let { ClienteEncontrado(it.name, correo, telefono, 0) }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        null
    }

    /** Guarda el envío en el servidor. El resultado llega en [guardado]. */
    fun guardar(datos: DatosEnvio) {
        viewModelScope.launch {
            // Loading is posted first so observers see it before the result replaces it.
            _guardado.value = UiState.Loading
            _guardado.value = try {
                val resp = api().panelCrearEnvio(
                    cliente = datos.cliente, destinatario = datos.destinatario,
                    telDestinatario = datos.telefonoDestinatario ?: "", provincia = datos.provincia ?: "",
                    municipio = datos.municipio ?: "", direccion = datos.direccion ?: "",
                    tipoCobro = datos.tipoCobro,
                    largo = datos.largo, ancho = datos.ancho, alto = datos.alto,
                    miscelanea = datos.miscelanea, aseo = datos.aseo,
                    telefonos = datos.telefonos, tablets = datos.tablets,
                    laptops = datos.laptops, bultos = datos.bultos,
                    folio = datos.folio ?: "", notas = datos.notas ?: "",
                    facturar = if (datos.facturar) 1 else 0,
                    cajaCobro = datos.cajaCobro
                )
                val body = resp.body()?.message
                // Both conditions must hold. A 2xx reply whose body is missing or not ok still
                // becomes an error, and its message falls back to the generic text with that code.
                if (resp.isSuccessful && body?.ok == true) {
                    UiState.Success(body)
                } else {
                    UiState.Error(mensajeDeError(resp.code(), resp.errorBody()?.string()))
                }
            } catch (e: Exception) {
                UiState.Error(e.message ?: "Sin conexión")
            }
        }
    }

    /**
     * Convierte la respuesta de error del servidor en un texto amigable. Solo
     * se muestra el mensaje de negocio que el backend ya devolvió — nunca el
     * detalle técnico completo del error.
     */
    private fun mensajeDeError(code: Int, errorBody: String?): String =
        // Sin mensaje legible: texto genérico con el código HTTP.
        ErrorFrappe.mensaje(errorBody, "No se pudo guardar (error $code)")

    fun limpiarResultado() {
        // LiveData hands its last value to new observers, so clearing it stops a finished save
        // from being reported again.
        _guardado.value = null
    }
}
