package com.selrovan.entrega.push

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.SplashActivity
import com.selrovan.entrega.core.AvisoChatEnVivo
import com.selrovan.entrega.core.AvisoYohana
import com.selrovan.entrega.core.DestinoNovedad

/**
 * 🔔 Recibe los avisos que llegan por Firebase y los muestra como notificación.
 */
class ServicioPush : FirebaseMessagingService() {

    companion object {
        // Base de los ids de estos avisos.
        private const val ID_BASE = 6000
        // El "tipo" del aviso que indica que es un mensaje de chat.
        private const val TIPO_CHAT = "chat"
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Firebase da una clave nueva: la mandamos al sitio para que sepa dónde avisar.
        TokenPush.mandarAlServidor(this, token)
    }

    /**
     * Only the data map is read, so any notification fields in the message are ignored here.
     */
    override fun onMessageReceived(mensaje: RemoteMessage) {
        super.onMessageReceived(mensaje)
        val d = mensaje.data
        // A missing or blank title falls back to the app name, so the notification always has a
        // heading.
        val titulo = d["titulo"].orEmpty().ifBlank { getString(R.string.app_name) }
        val cuerpo = d["cuerpo"].orEmpty()
        val tipo = d["tipo"].orEmpty()
        val de = d["de"].orEmpty()           // quien lo manda (o vacío)
        val puesto = d["puesto"].orEmpty()   // cargo de quien lo manda
        val conversacion = d["conversacion"].orEmpty()

        // Sin sesión no se muestra nada.
        if (!Prefs(this).isLoggedIn) return

        // 💬 Si ESA charla está abierta en pantalla, no se suma una notificación.
        if (tipo == TIPO_CHAT) {
            // This runs for every chat message before the open-conversation check, so it also
            // fires for messages that get no notification.
            AvisoChatEnVivo.llego(conversacion)
            if (AvisoChatEnVivo.conversacionAbierta == conversacion) {
                return
            }
        }

        val referencia = d["referencia"].orEmpty()
        val accion = d["accion"].orEmpty()
        val documento = d["documento"].orEmpty()
        val url = d["url"].orEmpty()

        mostrar(titulo, cuerpo, tipo, de, puesto, conversacion, referencia, accion, documento, url)
    }

    /** Muestra el aviso. Si es un MENSAJE de una persona, va por el canal de chat
     *  como mensaje. Si no, el tap abre el destino de la novedad (o Entregas
     *  desde el inicio si no hay destino). */
    private fun mostrar(
        titulo: String,
        cuerpo: String,
        tipo: String,
        de: String,
        puesto: String,
        conversacion: String,
        referencia: String,
        accion: String,
        documento: String,
        url: String,
    ) {
        // En Android 13+ mostrar avisos necesita permiso; sin él, calladito.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return

        // A chat message with no sender is shown as an ordinary news item instead.
        val esMensajeDePersona = tipo == TIPO_CHAT && de.isNotBlank()

        val aviso = if (esMensajeDePersona) {
            // Nombre + cargo van juntos en una sola línea (en grupos, solo el nombre).
            val conPuesto = if (!conversacion.startsWith("g:") && puesto.isNotBlank()) "$titulo · $puesto" else titulo
            // Conversations whose id starts with "g:" show only the name, even if a role was sent.
            AvisoYohana.mensajeDePersona(
                this,
                "yohana_chat_channel",
                conversacion,
                de,
                conPuesto,
                listOf(cuerpo),
                titulo,
            ).build()
        } else {
            // Si el aviso trae un destino, el tap abre ahí; si no, abre Entregas
            // como siempre.
            val intent = (DestinoNovedad.intent(this, tipo, referencia, accion, documento, url)
                ?: Intent(this, SplashActivity::class.java))
                .apply {
                    // NEW_TASK is needed because the activity is launched from outside an activity
                    // context.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            // The request code comes from the accion:documento:referencia hash. Two items with the
            // same triple share one PendingIntent, and FLAG_UPDATE_CURRENT lets the newest
            // intent's extras replace the older ones.
            val pendiente = PendingIntent.getActivity(
                this,
                "$accion:$documento:$referencia".hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            AvisoYohana.constructor(this, "yohana_novedades_channel")
                .setContentTitle(titulo)
                .setContentText(cuerpo)
                .setStyle(NotificationCompat.BigTextStyle().bigText(cuerpo))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_STATUS)
                .setAutoCancel(true)
                .setContentIntent(pendiente)
                .build()
        }

        // The mask keeps the low 12 bits (0..4095), so ids fall in 6000..10095. A repeated key
        // replaces the notification already shown, so each chat conversation keeps a single one.
        // Different keys can still land on the same id.
        try {
            // El id sale del contenido: los chats se agrupan por conversación y cada
            // novedad tiene el suyo (por tipo/acción/documento/referencia/título).
            val clave = if (tipo == TIPO_CHAT) "chat:$conversacion" else listOf(tipo, accion, documento, referencia, titulo).joinToString(":")
            // SecurityException is swallowed in case the permission is revoked between the check
            // above and this call.
            NotificationManagerCompat.from(this).notify(
                ID_BASE + (clave.hashCode() and 0x0FFF),
                aviso,
            )
        } catch (_: SecurityException) { /* permiso revocado justo ahora */ }
    }
}
