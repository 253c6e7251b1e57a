package com.selrovan.entrega.data

import android.content.Context
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.network.ConversacionChat
import com.selrovan.entrega.network.FrappeApi
import com.selrovan.entrega.network.MensajeInterno
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Punto único de acceso a los mensajes del chat.
 *
 * Regla básica: **la base de datos local manda.** La pantalla siempre muestra lo
 * que ya está guardado en el celular (rápido, y además funciona sin señal); el
 * servidor se consulta aparte para traer lo nuevo y se vuelca al celular.
 *
 * Si no hay internet, todo lo ya guardado sigue abriendo igual. Lo único que se
 * pierde es lo que considera "nuevo" hasta que vuelva la conexión, y eso no rompe nada.
 */
class ChatRepository(private val context: Context) {

    private val dao: ChatDao = AppDatabase.getInstance(context).chatDao()
    private val prefs = Prefs(context)

    /**
     * Reads the site and keys from prefs on every call, so a changed server or key applies to the
     * next request.
     */
    private fun api(): FrappeApi = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)

    // ── Lectura local ──────────────────────────────────────────────────────────

    /** Mensajes guardados de una conversación, del más viejo al más nuevo. */
    suspend fun guardadosDe(clave: String, cuantos: Int = PAGINA): List<MensajeGuardado> =
        withContext(Dispatchers.IO) { dao.ultimos(clave, cuantos).reversed() }

    /** Mensajes guardados anteriores a [antes], del más viejo al más nuevo. */
    suspend fun guardadosAntesDe(clave: String, antes: String, cuantos: Int = PAGINA): List<MensajeGuardado> =
        withContext(Dispatchers.IO) { dao.anteriores(clave, antes, cuantos).reversed() }

    /** La lista de conversaciones tal cual quedó guardada (puede estar un poco vieja). */
    suspend fun conversacionesGuardadas(): List<ConversacionGuardada> =
        withContext(Dispatchers.IO) { dao.conversaciones() }

    // ── Sincronización con el servidor ─────────────────────────────────────────

    /**
     * Trae los mensajes que hayan llegado al servidor después del más reciente
     * que ya está en el celular, y los guarda.
     *
     * Devuelve las claves de las conversaciones que tienen novedades. Devuelve un
     * conjunto vacío si no hay nada guardado todavía o si no se pudo conectar.
     */
    suspend fun sincronizar(): Set<String> = withContext(Dispatchers.IO) {
        // The newest saved message is the cursor, so the first load of a conversation has to come
        // from traerUltimaPagina.
        val desde = dao.masNuevoGuardado() ?: return@withContext emptySet() // aún no hay nada que pedir
        val nuevos = try {
            // A null body counts as no news, and a network error also returns an empty set, so the
            // caller can't tell the two apart.
            api().chatNuevos(desde, 1).body()?.message?.nuevos.orEmpty()
        } catch (e: Exception) {
            return@withContext emptySet()
        }
        if (nuevos.isEmpty()) return@withContext emptySet()

        dao.guardarMensajes(nuevos.map { it.aGuardado() })
        // Messages without a key are still saved with an empty key, but are not reported as news.
        nuevos.mapNotNull { it.clave }.toSet()
    }

    /**
     * Trae la página más reciente de una conversación y la guarda en el celular.
     * Devuelve true si quedan mensajes más viejos por descargar, o null si falló la red.
     */
    suspend fun traerUltimaPagina(clave: String): Boolean? = withContext(Dispatchers.IO) {
        // A network error and a missing body both give null, which means failure rather than
        // "nothing older".
        val datos = try {
            api().chatHistoria(clave).body()?.message
        } catch (e: Exception) {
            return@withContext null
        } ?: return@withContext null

        guardarYPodar(clave, datos.mensajes.orEmpty())
        // Anything other than exactly 1, including null, counts as no more messages.
        datos.hayMas == 1
    }

    /**
     * Descarga los mensajes anteriores a [antes] y los guarda en el celular.
     * Devuelve true si todavía quedan más viejos, o null si falló la red.
     */
    suspend fun traerAnteriores(clave: String, antes: String): Boolean? = withContext(Dispatchers.IO) {
        val datos = try {
            api().chatHistoria(clave, antes).body()?.message
        } catch (e: Exception) {
            return@withContext null
        } ?: return@withContext null

        guardarYPodar(clave, datos.mensajes.orEmpty())
        datos.hayMas == 1
    }

    private suspend fun guardarYPodar(clave: String, mensajes: List<MensajeInterno>) {
        // An empty page saves nothing and never triggers a prune.
        if (mensajes.isEmpty()) return
        // Messages are saved before counting, so new ones count toward the cap; for example, 2990
        // stored plus 40 new is 3030, which gets pruned to 3000.
        dao.guardarMensajes(mensajes.map { it.aGuardado() })
        // Si la conversación supera el tope, se poda hasta dejarla en el tope.
        if (dao.cuantosHay(clave) > TOPE_POR_CONVERSACION) dao.podar(clave, TOPE_POR_CONVERSACION)
    }

    /** Refresca la lista de conversaciones desde el servidor y la vuelca al celular. */
    suspend fun refrescarConversaciones(): List<ConversacionChat>? = withContext(Dispatchers.IO) {
        val lista = try {
            api().chatConversaciones().body()?.message?.conversaciones
        } catch (e: Exception) {
            return@withContext null
        } ?: return@withContext null

        dao.guardarConversaciones(lista.map {
            ConversacionGuardada(
                clave = it.clave ?: "",
                tipo = it.tipo ?: "",
                titulo = it.titulo ?: "",
                subtitulo = it.subtitulo ?: "",
                ultimo = it.ultimo ?: "",
                ultimoDe = it.ultimoDe ?: "",
                ultimoMio = it.ultimoMio == 1,
                cuando = it.cuando ?: "",
                sinLeer = it.sinLeer ?: 0
            )
        })
        // Saca de la lista local las conversaciones que ya no existen en el servidor.
        val vivas = lista.map { it.clave ?: "" }
        // An empty list from the server never wipes the local list of conversations.
        if (vivas.isNotEmpty()) dao.olvidarConversacionesQueYaNoEstan(vivas)
        lista
    }

    /** Guarda un mensaje suelto en el celular. */
    suspend fun guardarUno(mensaje: MensajeInterno): Unit = withContext(Dispatchers.IO) {
        dao.guardarMensajes(listOf(mensaje.aGuardado()))
    }

    /** Borra toda la copia local del chat. */
    suspend fun olvidarTodo(): Unit = withContext(Dispatchers.IO) {
        dao.borrarTodosLosMensajes()
        dao.borrarTodasLasConversaciones()
    }

    /**
     * Null fields become empty strings, mio is true only when it is exactly 1, and clienteId stays
     * nullable.
     */
    private fun MensajeInterno.aGuardado() = MensajeGuardado(
        id = id ?: "",
        clave = clave ?: "",
        de = de ?: "",
        deNombre = deNombre ?: "",
        dePuesto = dePuesto ?: "",
        texto = texto ?: "",
        cuando = cuando ?: "",
        mio = mio == 1,
        clienteId = clienteId
    )

    /**
     * The cap of 3000 is 75 pages of 40.
     */
    companion object {
        /** Mensajes por página al abrir o al pedir mensajes anteriores. */
        const val PAGINA = 40

        /** Tope de mensajes guardados por conversación antes de podar. */
        const val TOPE_POR_CONVERSACION = 3000
    }
}
