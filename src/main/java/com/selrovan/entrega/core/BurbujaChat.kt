package com.selrovan.entrega.core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.selrovan.entrega.equipo.chat.ChatActivity

/**
 * Datos que necesita una notificación de mensaje para salir como burbuja de chat:
 * quién escribe (para el MessagingStyle), el atajo dinámico que la vincula con el chat
 * y el metadata de la burbuja que abre esa conversación al tocarla.
 *
 * El atajo se identifica por la conversación, así los mensajes de una misma
 * conversación van a la misma burbuja.
 */
object BurbujaChat {

    /** Alto sugerido de la burbuja en dp. */
    private const val ALTURA_DP = 620
    /**
     * A blank conversation id maps to this shortcut id, so those messages share one bubble.
     */
    private const val GENERAL = "grupo-general"

    /**
     * [nombre] es con quién habla esa burbuja (grupo o la otra persona): es el título
     * del atajo y el nombre de la persona. [nombreParaAvatar] es el nombre del que sale
     * la inicial y el color del avatar.
     */
    fun preparar(
        context: Context,
        conversacion: String,
        usuario: String,
        nombre: String,
        nombreParaAvatar: String = nombre,
    ): Datos {
        // Ícono = círculo con la inicial, como bitmap adaptativo.
        val icono = IconCompat.createWithAdaptiveBitmap(AvatarIniciales.crear(nombreParaAvatar))
        // The key is the sender's user key, which keeps each person apart even when two share a
        // display name.
        val persona = Person.Builder().setKey(usuario).setName(nombre).setIcon(icono).build()

        // The shortcut id comes from the conversation, so pushing it again for the same
        // conversation replaces the earlier shortcut. The intent extra still carries the raw
        // value, even when it is blank.
        val atajoId = conversacion.ifBlank { GENERAL }

        // Al tocar: abre ChatActivity con la conversación.
        val destino = Intent(context, ChatActivity::class.java)
            .setAction(Intent.ACTION_VIEW)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("conversacion", conversacion)

        // Atajo dinámico de larga duración para la conversación.
        val atajo = ShortcutInfoCompat.Builder(context, atajoId)
            .setLongLived(true)
            .setShortLabel(nombre)
            .setIcon(icono)
            .setPerson(persona)
            .setIntent(destino)
            .build()
        try {
            // A failure to publish is swallowed, and the notification and bubble are still built.
            ShortcutManagerCompat.pushDynamicShortcut(context, atajo)
        } catch (_: Exception) {
            // Si no se puede publicar el atajo, se sigue sin él.
        }

        // Mutable, como piden las burbujas; se actualiza si ya existía.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        // The request code comes from the shortcut id, giving each conversation its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when one already exists.
        val abrir = PendingIntent.getActivity(context, atajoId.hashCode(), destino, flags)

        val burbuja = NotificationCompat.BubbleMetadata.Builder(abrir, icono)
            .setDesiredHeight(ALTURA_DP)
            .setAutoExpandBubble(false)
            .setSuppressNotification(false)
            .build()

        return Datos(persona, atajoId, burbuja, abrir)
    }

    /**
     * Holds what the notification needs: sender, shortcut id, bubble metadata, and the tap action.
     */
    data class Datos(
        val persona: Person,
        val atajoId: String,
        val burbuja: NotificationCompat.BubbleMetadata,
        val abrir: PendingIntent,
    )
}
