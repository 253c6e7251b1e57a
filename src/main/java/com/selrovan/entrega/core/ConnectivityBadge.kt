/*
 * Shows an animated connectivity icon in an activity's menu and a toast with details when it is
 * tapped. attach wires three triggers that all end in pintar: every emission of the connectivity
 * state, a poll of the database every REVISION_MILLIS, and a tap on the icon. They share a local
 * count of pending work, so the poll repaints only when that count changes. pintar, descripcion
 * and mensaje each turn the state, the count and the measured quality into a resource.
 */
package com.selrovan.entrega.core

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.Menu
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.selrovan.entrega.EntregaApp
import com.selrovan.entrega.R
import com.selrovan.entrega.data.AppDatabase
import com.selrovan.entrega.data.SyncStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object ConnectivityBadge {

    /**
     * Añade el icono de conectividad al menú. Incluye un refresco periódico
     * de pendientes para que el color/latido solo se repinte cuando cambia
     * el número de pendientes.
     */
    fun attach(activity: AppCompatActivity, menu: Menu, menuItemId: Int) {
        // If the menu has no item with this id, nothing is inflated and no coroutine is launched.
        val item = menu.findItem(menuItemId) ?: return
        val app = activity.applicationContext as EntregaApp

        // No parent is given because the inflated view becomes the item's action view on the next
        // line.
        val vista = LayoutInflater.from(activity).inflate(R.layout.view_connectivity_indicator, null)
        val icono = vista.findViewById<ImageView>(R.id.imgConexion)!!
        item.actionView = vista

        // Last count that was painted, shared by the collector, the poll and the click handler.
        // All three run on lifecycleScope's main-thread dispatcher, so they never write it at the
        // same time.
        var pendientes = 0

        activity.lifecycleScope.launch {
            // Each new connectivity state recounts the pending work before painting, so the color
            // matches both inputs.
            app.connectivityObserver.state.collect { estado ->
                pendientes = contarPendientes(activity)
                pintar(pendientes, icono, activity, estado)
            }
        }

        activity.lifecycleScope.launch {
            // The loop ends when the activity's lifecycle scope is cancelled. Until then it checks
            // every 20 seconds.
            while (isActive) {
                delay(REVISION_MILLIS)
                val ahora = contarPendientes(activity)
                // A repaint restarts the pulse animation, so it is skipped while the count is
                // unchanged. For example, a count of 3 followed by 3 leaves the icon as it is.
                if (ahora != pendientes) {
                    pendientes = ahora
                    pintar(pendientes, icono, activity, app.connectivityObserver.state.value)
                }
            }
        }

        vista.setOnClickListener {
            activity.lifecycleScope.launch {
                // Tapping recounts first, so the toast and the icon never show a count that is up
                // to 20 seconds old.
                pendientes = contarPendientes(activity)
                val estado = app.connectivityObserver.state.value
                pintar(pendientes, icono, activity, estado)
                val texto = mensaje(activity, estado, pendientes)
                Toast.makeText(activity, texto + detalleVelocidad(activity, estado), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Pinta el icono teniendo en cuenta tanto si hay conexión como la
     * calidad medida. El color da el chequeo inmediato; el icono
     * (wifi completo / medio / bajo / sin conexión) transmite la
     * intensidad. El latido depende de la gravedad:
     *  - OFFLINE: latido rápido y muy marcado.
     *  - LIMITADA, con pendientes o con calidad mala: latido medio.
     *  - ONLINE en buen estado: animación lenta y tranquila.
     */
    private fun pintar(pendientes: Int, icono: ImageView, activity: AppCompatActivity, estado: ConnectivityState) {
        val hayPendientes = pendientes > 0
        val calidad = CalidadConexion.nivel()

        val iconoRes = when (estado) {
            ConnectivityState.OFFLINE -> R.drawable.ic_wifi_sin
            ConnectivityState.LIMITADA -> R.drawable.ic_wifi_media
            // Only ONLINE looks at the quality level. MALA gives the low icon, REGULAR the medium
            // one, and any other level the full one.
            ConnectivityState.ONLINE -> when (calidad) {
                CalidadConexion.Nivel.MALA -> R.drawable.ic_wifi_baja
                CalidadConexion.Nivel.REGULAR -> R.drawable.ic_wifi_media
                else -> R.drawable.ic_wifi_alta
            }
        }

        // The branches are checked in order. For example, ONLINE with 2 pending and good quality
        // shows the full icon with the pending color.
        val colorRes = when {
            estado == ConnectivityState.OFFLINE -> R.color.status_error
            estado == ConnectivityState.LIMITADA -> R.color.status_pending
            hayPendientes -> R.color.status_pending
            calidad == CalidadConexion.Nivel.MALA -> R.color.status_pending
            else -> R.color.status_synced
        }

        icono.setImageResource(iconoRes)
        icono.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity, colorRes))
        icono.contentDescription = activity.getString(descripcion(estado, hayPendientes, calidad))

        // These branches follow the same order as the color. Shorter durations and lower minimum
        // alpha make the pulse faster and stronger: 900 ms down to 0.15 when offline.
        val (duracion, alphaMinima) = when {
            estado == ConnectivityState.OFFLINE -> 900L to 0.15f
            estado == ConnectivityState.LIMITADA -> 1200L to 0.35f
            hayPendientes || calidad == CalidadConexion.Nivel.MALA -> 1200L to 0.35f
            else -> 2200L to 0.6f
        }
        Animaciones.latir(icono, duracion, alphaMinima)
    }

    /**
     * The count is the sum of deliveries in PENDIENTE and ERROR plus pending operations, for
     * example 2 + 1 + 4 = 7. If any query throws, the result is 0, and the badge then looks as if
     * nothing is pending.
     */
    private suspend fun contarPendientes(activity: AppCompatActivity): Int = try {
        val db = AppDatabase.getInstance(activity)
        db.entregaDao().countByStatus(SyncStatus.PENDIENTE) +
            db.entregaDao().countByStatus(SyncStatus.ERROR) +
            db.pendingOperationDao().countPending()
    } catch (e: Exception) { 0 }

    private fun descripcion(estado: ConnectivityState, hayPendientes: Boolean, calidad: CalidadConexion.Nivel): Int =
        when {
            // OFFLINE is checked first, so pending work does not change the description while
            // offline.
            estado == ConnectivityState.OFFLINE -> R.string.connectivity_offline_no_pending
            estado == ConnectivityState.LIMITADA -> R.string.connectivity_limitada
            hayPendientes -> R.string.connectivity_online_pendientes_corto
            calidad == CalidadConexion.Nivel.MALA -> R.string.connectivity_calidad_mala
            calidad == CalidadConexion.Nivel.REGULAR -> R.string.connectivity_calidad_regular
            else -> R.string.connectivity_online_no_pending
        }

    /** Línea extra con la velocidad medida, para añadir al toast. */
    private fun detalleVelocidad(activity: AppCompatActivity, estado: ConnectivityState): String {
        // The empty string leaves the toast with just the status message.
        if (estado == ConnectivityState.OFFLINE) return ""
        // With no measurement, the toast shows the no-data line instead. A missing age of the last
        // measurement is formatted as 0.
        val ms = CalidadConexion.millis()
        return if (ms != null) {
            "\n" + activity.getString(
                R.string.connectivity_velocidad_detalle,
                ms, CalidadConexion.segundosDesdeLaUltima() ?: 0L
            )
        } else "\n" + activity.getString(R.string.connectivity_velocidad_sin_dato)
    }

    private fun mensaje(activity: AppCompatActivity, estado: ConnectivityState, pendientes: Int): String {
        return when {
            // There are six cases: each of the states OFFLINE, LIMITADA and ONLINE, split by
            // whether the count is zero. Only the non-zero cases put the count into the text.
            estado == ConnectivityState.OFFLINE && pendientes == 0 ->
                activity.getString(R.string.connectivity_offline_no_pending)
            estado == ConnectivityState.OFFLINE ->
                activity.getString(R.string.connectivity_offline_with_pending, pendientes)
            estado == ConnectivityState.LIMITADA && pendientes == 0 ->
                activity.getString(R.string.connectivity_limitada)
            estado == ConnectivityState.LIMITADA ->
                activity.getString(R.string.connectivity_limitada_with_pending, pendientes)
            pendientes == 0 ->
                activity.getString(R.string.connectivity_online_no_pending)
            else ->
                activity.getString(R.string.connectivity_online_with_pending, pendientes)
        }
    }

    /**
     * Poll interval in milliseconds for recounting pending work.
     */
    private const val REVISION_MILLIS = 20_000L
}
