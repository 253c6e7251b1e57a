package com.selrovan.entrega.equipo.contactos

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.ContactoTelefono
import com.selrovan.entrega.core.ContactosTelefono
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.network.ClienteEncontrado
import com.selrovan.entrega.network.CreateCustomerRequest
import com.selrovan.entrega.network.FrappeApi
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Carga la lista de clientes del servidor y permite filtrarla,
 * crear, editar, eliminar e importar clientes.
 */
class ContactosViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = Prefs(application)

    /**
     * Reads the site URL and keys from prefs on every call, so a request always uses the current
     * settings.
     */
    private fun getApi(): FrappeApi =
        RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)

    private val _contactos = MutableLiveData<UiState<List<ClienteEncontrado>>>(UiState.Loading)
    val contactos: LiveData<UiState<List<ClienteEncontrado>>> = _contactos

    /** Lista completa tal como vino del servidor; el filtrado es sobre
     * esta, sin volver a llamar cada vez que el chofer escribe. */
    private var todos: List<ClienteEncontrado> = emptyList()
    /** Último texto de búsqueda: al recargar, la lista sigue filtrada igual que el buscador. */
    private var filtro = ""

    fun cargar() {
        viewModelScope.launch {
            _contactos.value = UiState.Loading
            try {
                val resp = getApi().panelListarClientes()
                if (resp.isSuccessful) {
                    todos = resp.body()?.message ?: emptyList()
                    filtrar(filtro)
                } else {
                    _contactos.value = UiState.Error("No se pudo cargar (error ${resp.code()})")
                }
            } catch (e: Exception) {
                _contactos.value = UiState.Error(e.message ?: "Sin conexión")
            }
        }
    }

    /** Filtrado local por nombre, teléfono o correo. Emite la nueva
     * lista directamente (`todos` ya está en memoria, no amerita ir
     * al servidor en cada tecla). */
    fun filtrar(texto: String) {
        // The query and fields are lowercased, so matching ignores case. Null fields count as
        // empty and never match a non-blank query.
        filtro = texto
        val q = texto.trim().lowercase()
        val filtrados = if (q.isBlank()) {
            todos
        } else {
            todos.filter {
                (it.name ?: "").lowercase().contains(q) ||
                    (it.telefono ?: "").lowercase().contains(q) ||
                    (it.correo ?: "").lowercase().contains(q)
            }
        }
        // Always emits Success, even if the last load failed or is still loading, which replaces
        // that error or loading state.
        _contactos.value = UiState.Success(filtrados)
    }

    /**
     * Crea un cliente nuevo. Devuelve el creado para seguir trabajando
     * con su `name`, o null si la respuesta no trajo el cliente o no
     * hubo conexión.
     */
    suspend fun crear(nombre: String, telefono: String, correo: String): ClienteEncontrado? {
        return try {
            val resp = getApi().createCustomer(CreateCustomerRequest(nombre, correo, telefono))
            val data = resp.body()?.data
            val name = data?.name
            // A successful response without a `name` still counts as a failure.
            if (resp.isSuccessful && name != null) {
                ClienteEncontrado(name, data.correo, data.telefono, 0)
            } else {
                null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

    /** Edita nombre, teléfono o correo de un cliente existente. */
    suspend fun editar(cliente: String, nombre: String, telefono: String, correo: String): Boolean {
        return try {
            getApi().panelEditarCliente(cliente, nombre, telefono, correo).isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Elimina al contacto del servidor.
     * Devuelve null si se eliminó, o el mensaje de error para avisarle
     * al chofer.
     */
    suspend fun eliminar(cliente: String): String? {
        return try {
            val resp = getApi().panelEliminarCliente(cliente)
            val message = resp.body()?.message
            when {
                !resp.isSuccessful -> "No se pudo eliminar (error ${resp.code()})"
                // Only an explicit `eliminado == true` counts as deleted. A successful response
                // without it returns `motivo` or the generic message.
                message?.eliminado == true -> null
                else -> message?.motivo ?: "No se pudo eliminar"
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.message ?: "Sin conexión"
        }
    }

    /** Crea cada contacto en el servidor y devuelve cuántos se crearon. */
    suspend fun importar(contactos: List<ContactoTelefono>): Int {
        // Contacts are created one request at a time. A failure is just not counted and does not
        // stop the loop, and duplicates in the list are each created.
        var creados = 0
        for (c in contactos) {
            if (crear(c.nombre, c.telefono, c.correo ?: "") != null) creados++
        }
        return creados
    }

    /** Contactos del teléfono que aún no existen acá (por teléfono
     * normalizado), para mostrar el diálogo de importar solo con
     * lo nuevo. */
    fun contactosQueFaltan(delTelefono: List<ContactoTelefono>): List<ContactoTelefono> {
        // Blank keys are dropped, so phone contacts without a usable number always count as
        // missing. This compares against the full list, not the filtered one.
        val existentes = todos.map { ContactosTelefono.claveComparacion(it.telefono) }
            .filter { it.isNotBlank() }
            .toSet()
        return delTelefono.filter { ContactosTelefono.claveComparacion(it.telefono) !in existentes }
    }
}
