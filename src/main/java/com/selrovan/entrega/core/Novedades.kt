package com.selrovan.entrega.core

import android.content.Context
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.network.RetrofitClient
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Las novedades del panel: se cargan del servidor, se filtran las ya
 * descartadas y se marcan como leídas.
 */
object Novedades {

    const val TIPO_PENDIENTE = "pendiente"
    const val TIPO_AVISO = "aviso"
    const val TIPO_VERSION = "version"
    const val TIPO_SOLICITUD = "solicitud"
    const val TIPO_CLIENTE_WEB = "cliente_web"
    const val TIPO_CHAT = "chat"
    const val TIPO_CHAT_EQUIPO = "chat_equipo"

    /** Cuántas novedades se enseñan como máximo. */
    const val CUANTAS_SE_ENSENAN = 6

    /**
     * No time zone is set, so server times are read in the device's zone.
     */
    private val formatoFrappe = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /**
     * Las novedades que no se han descartado, de la más nueva a la más vieja.
     * Lista vacía si no hay sesión o la petición falla.
     */
    suspend fun cargar(context: Context): List<NovedadUi> {
        val prefs = Prefs(context)
        if (!prefs.isLoggedIn) return emptyList()

        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        val respuesta = try {
            api.panelNovedades()
        } catch (e: IOException) {
            return emptyList()
        }
        if (!respuesta.isSuccessful) return emptyList()

        val todas = respuesta.body()?.message.orEmpty().mapNotNull { n ->
            val tipo = n.tipo ?: return@mapNotNull null

            // Las versiones hasta la 90 no se anuncian.
            if (tipo == TIPO_VERSION && (n.referencia?.toIntOrNull() ?: 0) <= 90) {
                return@mapNotNull null
            }

            NovedadUi(
                tipo = tipo,
                titulo = n.titulo.orEmpty(),
                detalle = n.detalle.orEmpty(),
                fechaMillis = aMillis(n.fecha),
                referencia = n.referencia.orEmpty(),
                accion = n.accion.orEmpty(),
                url = n.url.orEmpty(),
            )
        }

        // Filtering before take keeps discarded items from using up slots. Sorting first makes
        // take keep the newest six.
        return todas
            .filter { it.fechaMillis > prefs.novedadesDescartadasHasta }
            .sortedByDescending { it.fechaMillis }
            .take(CUANTAS_SE_ENSENAN)
    }

    /** Da por leídas todas las novedades hasta la más nueva de la lista. */
    fun descartarTodo(context: Context, novedades: List<NovedadUi>) {
        val prefs = Prefs(context)
        // With an empty list, nothing is marked.
        val masNueva = novedades.maxOfOrNull { it.fechaMillis } ?: return

        // Each mark only moves forward, so an older list never rewinds it.
        if (masNueva > prefs.novedadesDescartadasHasta) {
            prefs.novedadesDescartadasHasta = masNueva
        }
        if (masNueva > prefs.ultimaRevisionNovedades) {
            prefs.ultimaRevisionNovedades = masNueva
        }
        if (masNueva > prefs.ultimaNovedadNotificada) {
            prefs.ultimaNovedadNotificada = masNueva
        }
    }

    /** Las novedades posteriores a `desdeMillis`. */
    fun sinLeer(novedades: List<NovedadUi>, desdeMillis: Long): List<NovedadUi> =
        novedades.filter { it.fechaMillis > desdeMillis }

    /** Fecha de Frappe a milisegundos. 0 si no se pudo. */
    fun aMillis(fecha: String?): Long {
        // Fractional seconds are dropped, so "12:30:45.123456" keeps "12:30:45".
        val texto = fecha?.substringBefore('.')?.trim().orEmpty()
        if (texto.isBlank()) return 0L
        return try {
            formatoFrappe.parse(texto)?.time ?: 0L
        } catch (e: Exception) {
            // A date of 0 sorts last and is filtered out whenever the discard mark is above 0.
            0L
        }
    }

}
