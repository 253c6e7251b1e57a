package com.selrovan.entrega.equipo.chat

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.AvisoChatEnVivo
import com.selrovan.entrega.data.ChatRepository
import com.selrovan.entrega.data.MensajeGuardado
import com.selrovan.entrega.data.PendingOperationRepository
import com.selrovan.entrega.data.SyncStatus
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.worker.PendingOperationSyncWorker
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * El cerebro de UNA conversación — lo que ves cuando abres el chat.
 *
 * Lo que se pinta sale primero del teléfono, apenas entres; el internet se pide después, cuando ya pintaste lo que
 * hay, en segundo plano.
 */
class ChatViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /** La clave del grupo general: vacía. */
        const val GRUPO_GENERAL = ""

        // Margen extra sobre lo ya mostrado al releer del teléfono.
        private const val HOLGURA = 60

        /** Red de seguridad: aunque el aviso llegue tarde, así a más tardar empieza a llegar el mensaje (30 segundos). */
        private const val RED_DE_SEGURIDAD_MILLIS = 30_000L
    }

    private val prefs = Prefs(application)
    private val chat = ChatRepository(application)
    private val cola = PendingOperationRepository(application)
    private val gson = Gson()

    /** A qué conversación pertenece esta pantalla: "" el general, "g:..." un grupo, "u:Usuario" un chat 1:1. */
    var clave: String = ""
        private set

    private var abierta = false

    private val _mensajes = MutableLiveData<List<MensajeEnPantalla>>(emptyList())
    val mensajes: LiveData<List<MensajeEnPantalla>> = _mensajes

    /** false cuando ya no hay nada más atrás: se terminó el archivo de esta conversación. */
    private val _hayMas = MutableLiveData(true)
    val hayMas: LiveData<Boolean> = _hayMas

    private val _cargando = MutableLiveData(false)
    val cargando: LiveData<Boolean> = _cargando

    private val _error = MutableLiveData<String?>(null)
    val error: LiveData<String?> = _error

    /** Se encendió algo nuevo para mostrar: el aviso al instante, o lo que termina de pedirse atrás. */
    private val _llego = MutableLiveData(0)
    val llego: LiveData<Int> = _llego

    /** Lo que ya vive en el teléfono, ya mostrado. Lo más nuevo al final. */
    private var confirmados: List<MensajeGuardado> = emptyList()

    /** Lo que está saliendo y lo que no pudo salir. */
    private val pendientes = mutableListOf<MensajeEnPantalla>()

    /** Qué ocurrió al reintentar un mensaje, para que el fragment muestre el aviso. */
    enum class ResultadoEmpujon { ENVIADO, SIGUE_ESPERANDO, YA_NO_ESTABA }

    private val _empujon = MutableLiveData<ResultadoEmpujon?>()
    val empujon: LiveData<ResultadoEmpujon?> = _empujon

    private var leido = false

    private var escucha: Job? = null
    private var refresco: Job? = null

    /**
     * The client is built on every call from the current prefs, so changed site or key settings
     * apply on the next request.
     */
    private fun api() = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)

    /**
     * Abre la conversación al instante: primero lo del teléfono, después lo que hubiera en la cola sin salir, y recién
     * entonces el internet.
     */
    fun abrir(nueva: String) {
        // Reopening the same conversation, for example after a rotation, keeps what is already
        // shown instead of reloading it.
        if (abierta && clave == nueva) return
        clave = nueva
        abierta = true
        // Switching conversations clears the shown messages, pending bubbles and the "visto" flag
        // so none of them carry over.
        confirmados = emptyList()
        _hayMas.value = true
        pendientes.clear()
        leido = false
        viewModelScope.launch {
            repintarDesdeElTelefono()
            // llego is a counter, so each increment is a new value the fragment sees even when the
            // list size did not change.
            _llego.value = (_llego.value ?: 0) + 1
            recuperarDeLaCola()

            _cargando.value = true
            // Si el teléfono no tenía nada guardado, se pide la última página al internet y se vuelve a pintar.
            if (confirmados.isEmpty()) {
                val hayMasFuera = chat.traerUltimaPagina(clave)
                if (hayMasFuera != null) {
                    _hayMas.value = hayMasFuera
                    repintarDesdeElTelefono()
                    _llego.value = (_llego.value ?: 0) + 1
                }
            }
            traerNuevos()
            // What was just opened is on screen, so it is marked read even when nothing new came.
            marcarLeido()
            _cargando.value = false
        }
    }

    /** Mientras la pantalla esté a la vista, los mensajes nuevos aparecen solos: por aviso y, por si acaso, cada tanto. */
    fun empezar() {
        // This tells AvisoChatEnVivo which conversation is on screen, and parar resets it to null.
        AvisoChatEnVivo.conversacionAbierta = clave
        // Earlier jobs are cancelled first, so calling empezar twice never leaves two collectors
        // or two loops running.
        escucha?.cancel()
        escucha = viewModelScope.launch { AvisoChatEnVivo.avisos.collect { traerNuevos() } }
        refresco?.cancel()
        refresco = viewModelScope.launch {
            while (isActive) {
                // The wait comes first, so the first timed refresh happens 30 seconds after
                // empezar.
                delay(RED_DE_SEGURIDAD_MILLIS)
                traerNuevos()
            }
        }
    }

    fun parar() {
        AvisoChatEnVivo.conversacionAbierta = null
        refresco?.cancel(); refresco = null
        escucha?.cancel(); escucha = null
    }

    override fun onCleared() {
        super.onCleared()
        parar()
    }

    /** Repinta desde el teléfono la ventana completa. */
    private suspend fun repintarDesdeElTelefono() {
        // The window grows with what is already shown: 100 confirmed messages reread 160 from the
        // phone, and an empty screen rereads 60.
        val cuantos = (confirmados.size + HOLGURA).coerceAtLeast(40)
        confirmados = chat.guardadosDe(clave, cuantos)
        publicar()
    }

    /** Sube a buscar lo anterior: primero lo que ya vive en el teléfono, y solo al agotarse le pide más al internet. */
    fun cargarMasAntiguos() {
        // A load already running, or a known end of history, blocks another request.
        if (_cargando.value == true || _hayMas.value != true) return
        // With nothing shown there is no timestamp to page back from.
        val masViejo = confirmados.firstOrNull()?.cuando ?: return
        viewModelScope.launch {
            _cargando.value = true
            val delTelefono = chat.guardadosAntesDe(clave, masViejo)
            if (delTelefono.isNotEmpty()) {
                confirmados = delTelefono + confirmados
                publicar()
                _cargando.value = false
                return@launch
            }
            // En el teléfono no queda nada más atrás. Recién ahora hay que ir a buscarlo al internet.
            val hayMasFuera = chat.traerAnteriores(clave, masViejo)
            // A null answer is taken as the end of the history, so hayMas turns false and no
            // further loads are tried.
            if (hayMasFuera == null) {
                _hayMas.value = false
                _cargando.value = false
                return@launch
            }
            // The page is reread from the phone after the network call stores it, rather than
            // taken from the response.
            confirmados = chat.guardadosAntesDe(clave, masViejo) + confirmados
            _hayMas.value = hayMasFuera
            publicar()
            _cargando.value = false
        }
    }

    /** Trae del resto del mundo los mensajes NUEVOS y mira si ya los leyeron. */
    private suspend fun traerNuevos() {
        // sincronizar returns the keys of the conversations it changed, and this screen repaints
        // only when its own key is among them.
        val tocadas = chat.sincronizar()
        if (clave in tocadas) {
            val antes = confirmados.size
            repintarDesdeElTelefono()
            quitarDePendientesLoQueYaLlego()  // el guardado con sello ya muestra lo que iba afuera
            if (confirmados.size != antes) _llego.value = (_llego.value ?: 0) + 1
            marcarLeido()
        }
        // The read check runs on every pass, even when no new messages arrived.
        mirarSiLoLeyeron()
    }

    /** Cuando llega del servidor lo que tenías saliendo, tú tienes que verlo como tuyo una vez — un solo globo, un tic. */
    private fun quitarDePendientesLoQueYaLlego() {
        if (pendientes.isEmpty()) return
        val llegados = confirmados.mapNotNull { it.clienteId }.toSet()
        // A pending bubble disappears once a confirmed message carries its clienteId, so the same
        // message is never shown twice.
        val cambio = pendientes.removeAll { it.clienteId?.let(llegados::contains) == true }
        if (cambio) publicar()
    }

    /** Solo se marca el mensaje más reciente. */
    private suspend fun marcarLeido() {
        // The read mark is sent with the timestamp of the newest confirmed message, and nothing is
        // sent when there is none.
        val ultimo = confirmados.lastOrNull()?.cuando ?: return
        try {
            api().chatMarcarLeido(clave, ultimo)
        } catch (e: Exception) {
            // Si falla, no se marca esta vez.
        }
    }

    /** Consulta puntual al servidor, no una sincronización. */
    private suspend fun mirarSiLoLeyeron() {
        try {
            val info = api().chatQuienLeyo(clave).body()?.message ?: return
            val ahora = (info.todos ?: 0) == 1
            if (ahora != leido) {
                leido = ahora
                publicar()
            }
        } catch (e: Exception) {
            // Sin respuesta se deja el "visto" como estaba.
        }
    }

    /** Apenas se toca el botón sale el globo, y ahí queda mientras vaya de camino; si no sale, queda en la cola. */
    fun enviar(texto: String) {
        val limpio = texto.trim()
        // Text that is empty after trimming is not sent.
        if (limpio.isBlank()) return
        // The same UUID is the bubble's name, the key sent to the server, and the key stored in
        // the queue, which lets the confirmed copy replace the bubble.
        val clienteId = UUID.randomUUID().toString()
        pendientes.add(
            MensajeEnPantalla(
                id = clienteId, clienteId = clienteId, texto = limpio, cuando = null,
                mio = true, deNombre = "", dePuesto = "", estado = EstadoMensaje.SALIENDO
            )
        )
        publicar()
        _llego.value = (_llego.value ?: 0) + 1

        val persona = paraPersona()
        val grupo = paraGrupo()
        viewModelScope.launch {
            val ok = try {
                val r = api().chatEnviar(limpio, persona, grupo, clienteId)
                r.isSuccessful && r.body()?.message?.ok == true
            } catch (e: Exception) {
                false
            }

            if (ok) {
                marcarEstado(clienteId, EstadoMensaje.ENVIADO)
                traerNuevos()
            } else {
                // El texto y el identificador de ESTE envío quedan en la cola para reintentarlo.
                cola.enqueue("CHAT_MENSAJE", ChatMensajePayload(limpio, persona, grupo, clienteId))
                marcarEstado(clienteId, EstadoMensaje.EN_COLA)
                PendingOperationSyncWorker.schedulePeriodicSync(getApplication())
                PendingOperationSyncWorker.triggerImmediateSync(getApplication())
            }
        }
    }

    /** Qué había quedado en la cola para esta conversación, para mostrarlo donde estaba. */
    private suspend fun recuperarDeLaCola() {
        val esperando = try {
            cola.getPendingOrError().filter {
                // Both PENDIENTE and ERROR entries are shown again, so failed messages stay
                // visible with a retry option.
                it.type == "CHAT_MENSAJE" && (it.status == SyncStatus.PENDIENTE || it.status == SyncStatus.ERROR)
            }
        } catch (e: Exception) {
            emptyList()
        }

        var cambio = false
        for (op in esperando) {
            val p = try {
                gson.fromJson(op.payloadJson, ChatMensajePayload::class.java)
            } catch (e: Exception) {
                continue
            }
            if (deOtraConversacion(p!!)) continue
            // Si ya está confirmado o ya se muestra, no se pinta dos veces.
            val yaEsta = confirmados.any { it.clienteId == p.clienteId } ||
                    pendientes.any { it.clienteId == p.clienteId }
            if (yaEsta) continue
            pendientes.add(
                MensajeEnPantalla(
                    id = p.clienteId, clienteId = p.clienteId, texto = p.texto, cuando = null,
                    mio = true, deNombre = "", dePuesto = "", estado = EstadoMensaje.EN_COLA
                )
            )
            cambio = true
        }
        if (cambio) publicar()
    }

    private fun deOtraConversacion(p: ChatMensajePayload): Boolean {
        // The group key is compared as it is because paraGrupo keeps the "g:" prefix, a recipient
        // gets "u:" added back, and neither one means the general chat "".
        val suya = when {
            !p.grupo.isNullOrBlank() -> p.grupo
            !p.destinatario.isNullOrBlank() -> "u:" + p.destinatario
            else -> GRUPO_GENERAL
        }
        return suya != clave
    }

    /** En la pantalla, una vez mostrado — si no, girar volvería a avisar lo mismo. */
    fun limpiarEmpujon() {
        _empujon.value = null
    }

    /** Reintenta a mano un mensaje que quedó en la cola. */
    fun reintentar(clienteId: String) {
        // The bubble switches to SALIENDO before the retry starts, so the tap shows at once.
        marcarEstado(clienteId, EstadoMensaje.SALIENDO)
        viewModelScope.launch {
            val fueraLaCola = try {
                cola.reintentarChat(clienteId)
            } catch (e: Exception) {
                false
            }
            if (fueraLaCola) {
                marcarEstado(clienteId, EstadoMensaje.ENVIADO)
                _empujon.value = ResultadoEmpujon.ENVIADO
                traerNuevos()
            } else {
                marcarEstado(clienteId, EstadoMensaje.EN_COLA)
                _empujon.value = ResultadoEmpujon.SIGUE_ESPERANDO
                // Pide que se vuelva a intentar enseguida, sin esperar a que lo toquen.
                PendingOperationSyncWorker.triggerImmediateSync(getApplication())
            }
        }
    }

    /** Borra solo este globo de la lista de cosas por salir. */
    fun eliminar(clienteId: String) {
        viewModelScope.launch {
            try {
                cola.eliminarChat(clienteId)
            } catch (e: Exception) {
                // Aunque falle en la cola, el globo se quita de la pantalla.
            }
            // The bubble is removed even when deleting from the queue failed.
            pendientes.removeAll { it.clienteId == clienteId }
            publicar()
        }
    }

    private fun marcarEstado(clienteId: String, estado: EstadoMensaje) {
        val i = pendientes.indexOfFirst { it.clienteId == clienteId }
        if (i < 0) return
        pendientes[i] = pendientes[i].copy(estado = estado)
        publicar()
    }

    /**
     * paraPersona strips the prefix ("u:X" becomes "X") while paraGrupo sends the whole key
     * including "g:".
     */
    private fun paraPersona(): String? = clave.takeIf { it.startsWith("u:") }?.removePrefix("u:")
    private fun paraGrupo(): String? = clave.takeIf { it.startsWith("g:") }

    /** Lo confirmado primero y lo por salir al final, donde se acaba de mandar. */
    private fun publicar() {
        val lista = mutableListOf<MensajeEnPantalla>()
        confirmados.forEach { lista.add(MensajeEnPantalla.de(it)) }
        lista.addAll(pendientes)
        // El "visto" cae sobre el último mensaje mío ya enviado.
        if (leido) {
            // Only the last of my messages in state ENVIADO is turned into LEIDO, never a bubble
            // that is still going out or queued.
            val ultimoMio = lista.indexOfLast { it.mio && it.estado == EstadoMensaje.ENVIADO }
            if (ultimoMio >= 0) lista[ultimoMio] = lista[ultimoMio].copy(estado = EstadoMensaje.LEIDO)
        }
        _mensajes.value = lista
    }

    fun limpiarError() {
        _error.value = null
    }

}
