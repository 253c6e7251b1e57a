package com.selrovan.entrega.core

import android.content.Context
import android.graphics.Bitmap
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.selrovan.entrega.R

/**
 * Constructor de las notificaciones de la app: ícono propio en la barra de estado
 * y logo de la app como ícono grande de la notificación.
 */
object AvisoYohana {

    private const val TAMANO_LOGO = 128

    /**
     * Constructor base con el ícono chico monocromo y el color de la marca. El logo
     * de la app va como ícono grande, si se pudo cargar.
     */
    fun constructor(context: Context, canal: String): NotificationCompat.Builder =
        NotificationCompat.Builder(context, canal)
            .setSmallIcon(R.drawable.ic_notificacion_logo)
            .setColor(ContextCompat.getColor(context, R.color.yohana_logo))
            .also { builder ->
                logoGrande(context)?.let(builder::setLargeIcon)
            }

    /**
     * Notificación de un mensaje de persona (grupo o DM) con estilo de conversación y
     * burbuja: el avatar de quien escribió, su nombre, y al tocarla abre su chat.
     *
     * [textos] son los mensajes que se apilan en la misma notificación.
     * [usuario] es la key de la persona que escribió.
     */
    fun mensajeDePersona(
        context: Context,
        canal: String,
        conversacion: String,
        usuario: String,
        nombre: String,
        textos: List<String>,
        nombreParaAvatar: String = nombre,
    ): NotificationCompat.Builder {
        // This also publishes the conversation's dynamic shortcut, which setShortcutId below
        // points to.
        val burbuja = BurbujaChat.preparar(context, conversacion, usuario, nombre, nombreParaAvatar)

        // Yo: quien recibe el mensaje en este teléfono. Sin ícono.
        val yo = Person.Builder()
            .setName(context.getString(R.string.chat_yo))
            .build()
        val estilo = NotificationCompat.MessagingStyle(yo)
        // Every stacked message gets the same sender and the current time, not the time it
        // arrived.
        textos.forEach { estilo.addMessage(it, System.currentTimeMillis(), burbuja.persona) }

        // Sin ícono grande: solo el ícono chico y el color de la marca.
        return NotificationCompat.Builder(context, canal)
            .setSmallIcon(R.drawable.ic_notificacion_logo)
            .setColor(ContextCompat.getColor(context, R.color.yohana_logo))
            .setStyle(estilo)
            .setShortcutId(burbuja.atajoId)
            .setBubbleMetadata(burbuja.burbuja)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(burbuja.abrir)
    }

    /**
     * Any failure while loading or scaling the launcher icon gives null, and constructor() then
     * skips setLargeIcon.
     */
    private fun logoGrande(context: Context): Bitmap? = try {
        AppCompatResources.getDrawable(context, R.mipmap.ic_launcher)
            ?.toBitmap(TAMANO_LOGO, TAMANO_LOGO)
    } catch (_: Exception) {
        null // sin logo: la notificación queda solo con el ícono monocromo
    }
}
