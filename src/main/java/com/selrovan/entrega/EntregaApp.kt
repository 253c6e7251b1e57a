/*
 * Sets up process-wide state at launch: a connectivity observer, the notification channels, a
 * process lifecycle observer that reports background and foreground transitions to AppLock, and a
 * lock when a session is stored. This runs before any activity exists, so AppLock is already
 * locked when the first screen starts and revisarAlVolver is called.
 */
package com.selrovan.entrega

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.selrovan.entrega.core.AppLock
import com.selrovan.entrega.core.ConnectivityObserver

class EntregaApp : Application() {

    /**
     * Notifications name these ids when posted. Android keeps channels by id, so changing a value
     * creates a new channel, and the old one stays on devices that already have it.
     */
    companion object {
        const val CHANNEL_CHAT = "yohana_chat_channel"
        const val CHANNEL_ID = "entrega_sync_channel"
        const val CHANNEL_NOVEDADES = "yohana_novedades_channel"
    }

    /**
     * Assigned in onCreate. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var connectivityObserver: ConnectivityObserver

    override fun onCreate() {
        super.onCreate()
        connectivityObserver = ConnectivityObserver(this)
        createNotificationChannel()
        vigilarSegundoPlano()
        // Con una sesión iniciada, la app arranca bloqueada.
        if (Prefs(this).isLoggedIn) AppLock.bloquear()
    }

    /**
     * Avisa al candado cuando la app pasa a segundo plano y cuando vuelve a la vista.
     */
    private fun vigilarSegundoPlano() {
        // These events cover the whole process, not each activity. onStop comes only after the
        // last activity stops, with a short delay, so moving between screens or rotating does not
        // count as leaving.
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onStop(owner: LifecycleOwner) { AppLock.registrarActividad() }
                override fun onStart(owner: LifecycleOwner) { AppLock.revisarAlVolver() }
            }
        )
    }

    private fun createNotificationChannel() {
        // Channels exist only from API 26. On older versions nothing is registered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NotificationManager::class.java) ?: return
            // Creating an id that already exists only updates its name and description, so a
            // different importance needs a new id.
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    "Sincronización de entregas",
                    NotificationManager.IMPORTANCE_LOW,
                ).apply { description = "Avisos sobre el envío de entregas guardadas" }
            )
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_NOVEDADES,
                    "Novedades",
                    NotificationManager.IMPORTANCE_HIGH,
                ).apply { description = "Clientes nuevos, solicitudes, mensajes y actualizaciones de la app" }
            )
            // Canal de los mensajes del chat del equipo; admite burbujas desde API 29.
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_CHAT,
                    "Mensajes del equipo",
                    NotificationManager.IMPORTANCE_HIGH,
                ).apply {
                    description = "Mensajes que te escriben las personas del equipo"
                    enableVibration(true)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) setAllowBubbles(true)
                }
            )
        }
    }
}
