/*
 * Tests push messages. One test covers the token, which is registered while signed in and released
 * at logout. Another covers chat messages, which become conversation notifications with a bubble
 * and a shortcut, but only while that conversation is not on screen. The last covers other pushes,
 * which go to the news channel with a tap destination. push builds a data-only RemoteMessage and
 * hands it to a freshly set up ServicioPush, as Firebase would. avisos reads what the notification
 * manager's shadow holds. esperarSinReloj polls by real time and idles the main looper without
 * moving the clock.
 */
package com.selrovan.entrega

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationCompat
import androidx.core.content.pm.ShortcutManagerCompat
import com.google.firebase.messaging.RemoteMessage
import com.selrovan.entrega.equipo.EquipoShellActivity
import com.selrovan.entrega.equipo.chat.ChatActivity
import com.selrovan.entrega.equipo.chat.ChatFragment
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.push.ServicioPush
import com.selrovan.entrega.stubs.servidor.Servidor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(EntregaRunner::class)
class PushTest {

    private val admin = "admin@yohana.example"
    private val operador = "operador@yohana.example"

    /**
     * Every notification currently posted, as the notification manager's shadow records them.
     */
    private fun avisos() = shadowOf(Anfitrion.app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Each call sets up a new service instance and sends only the given data pairs.
     */
    private fun push(vararg datos: Pair<String, String>) {
        val servicio = Robolectric.setupService(ServicioPush::class.java)
        servicio.onMessageReceived(RemoteMessage.Builder("x").apply { datos.forEach { addData(it.first, it.second) } }.build())
    }

    /** Waits without moving the clock, so no timed poll runs meanwhile. */
    private fun esperarSinReloj(condicion: () -> Boolean) {
        // A ten-second real-time limit; check throws with "no pasó a tiempo" once it is exceeded.
        val fin = System.currentTimeMillis() + 10_000
        while (!condicion()) {
            check(System.currentTimeMillis() < fin) { "no pasó a tiempo" }
            // Idling runs the main-thread tasks that are already due. The sleep gives background
            // work time to deliver.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun elTokenSeRegistraConLaSesionYSeSueltaAlSalir() {
        Anfitrion.sesionDe(operador)
        // On start the app asks Firebase for its token; here Firebase cannot give one, quietly.
        val shell = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get() as EquipoShellActivity
        // Idling lets start-up tasks finish. With no token from Firebase, nothing is registered.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Servidor.estado.tokensPush.isEmpty())

        // Firebase hands over a new token.
        Robolectric.setupService(ServicioPush::class.java).onNewToken("tok-operador-1")
        // The token stored in the push preferences file is used as the signal that registration
        // with the server finished.
        Anfitrion.esperarQue {
            Anfitrion.app.getSharedPreferences("yohana_push", Context.MODE_PRIVATE).getString("ultimo_token_registrado", "") == "tok-operador-1"
        }
        // Exactly one token is on the server, tied to the operator and to a non-blank device name.
        val t = Servidor.estado.tokensPush.single()
        assertEquals("tok-operador-1", t.token)
        assertEquals(operador, t.usuario)
        assertTrue(t.aparato.isNotBlank())

        // Log out from the shell: the server lets the token go.
        val menu = shell.findViewById<Toolbar>(R.id.toolbar)!!.menu
        // Triggers the logout item directly, which first asks for confirmation in a dialog.
        shell.onOptionsItemSelected(menu.findItem(R.id.action_logout))
        Anfitrion.esperarQue { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After confirming, the server drops the token, and the login screen is started.
        Anfitrion.esperarQue { Servidor.estado.tokensPush.isEmpty() }
        Anfitrion.esperarQue { shadowOf(shell).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        // Without a session a new token is not sent.
        Robolectric.setupService(ServicioPush::class.java).onNewToken("tok-operador-2")
        // Idling and then sleeping gives any background send time to happen before checking that
        // none arrived.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        assertTrue(Servidor.estado.tokensPush.isEmpty())
    }

    @Test
    fun elMensajeDeUnaPersonaSaleComoConversacionConBurbujaYNoSiEstaAbierta() {
        shadowOf(Anfitrion.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Anfitrion.sesionDe(operador)
        // A client with the admin's API keys sends a real message to the stub, so the chat screen
        // finds it once it is opened.
        val yohana = Servidor.estado.usuarios.getValue(admin).let { RetrofitClient.create("https://tienda.example", it.apiKey!!, it.apiSecret!!) }
        runBlocking { yohana.chatEnviar("¿Dónde estás?", destinatario = operador) }
        // The payload carries the sender, the display title, the position, the conversation id and
        // the text.
        push(
            "tipo" to "chat", "de" to admin, "titulo" to "Yohana Rovira", "puesto" to "Dirección",
            "conversacion" to "u:$admin", "cuerpo" to "¿Dónde estás?",
        )

        // Exactly one notification, on the chat channel.
        val aviso = avisos().single()
        assertEquals(EntregaApp.CHANNEL_CHAT, aviso.channelId)
        val estilo = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(aviso)!!
        assertEquals("¿Dónde estás?", estilo.messages.single().text)
        // The person's name joins the title and the position with " · ", and its key is the
        // sender.
        assertEquals("Yohana Rovira · Dirección", estilo.messages.single().person!!.name)
        assertEquals(admin, estilo.messages.single().person!!.key)
        // The bubble metadata and the shortcut id both point at the conversation id. A dynamic
        // shortcut with that id carries the conversation as an extra.
        assertNotNull(aviso.bubbleMetadata)
        assertEquals("u:$admin", aviso.shortcutId)
        val atajo = ShortcutManagerCompat.getDynamicShortcuts(Anfitrion.app).single { it.id == "u:$admin" }
        assertEquals("u:$admin", atajo.intent.getStringExtra(ChatActivity.EXTRA_CONVERSACION))

        // The tap opens that conversation.
        val destino = shadowOf(aviso.contentIntent).savedIntent
        // The activity is launched with the notification's own intent, so the test checks where
        // the tap really leads.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, destino).setup().get()
        // The chat fragment must hold that conversation's id and show the message fetched from the
        // server.
        esperarSinReloj {
            val f = chat.supportFragmentManager.findFragmentById(R.id.contenedorChat) as? ChatFragment
            f?.arguments?.getString("conversacion") == "u:$admin" && "¿Dónde estás?" in Anfitrion.textos(chat)
        }

        // With that conversation on screen, the next message shows at once and adds no notification.
        Anfitrion.app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        runBlocking { yohana.chatEnviar("Te espero en la bodega", destinatario = operador) }
        push(
            "tipo" to "chat", "de" to admin, "titulo" to "Yohana Rovira",
            "conversacion" to "u:$admin", "cuerpo" to "Te espero en la bodega",
        )
        // Waited without moving the clock, so per the helper no timed poll runs and the message's
        // appearance follows the push.
        esperarSinReloj { "Te espero en la bodega" in Anfitrion.textos(chat) }
        // With the conversation open, no notification was posted.
        assertTrue(avisos().isEmpty())
    }

    @Test
    fun losDemasAvisosVanAlCanalDeNovedadesConSuDestino() {
        shadowOf(Anfitrion.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Without a session nothing shows.
        push("tipo" to "pendiente", "titulo" to "Caja vacía", "referencia" to "caja:Caja MXN")
        // Without a session, the push posts nothing.
        assertTrue(avisos().isEmpty())

        Anfitrion.sesionDe(operador)
        // With a session, the "caja:" reference becomes the cash screen with the account name, as
        // DestinoNovedad maps it.
        push("tipo" to "pendiente", "titulo" to "Caja vacía", "cuerpo" to "Saldo 0", "referencia" to "caja:Caja MXN")
        val aviso = avisos().single()
        assertEquals(EntregaApp.CHANNEL_NOVEDADES, aviso.channelId)
        assertEquals("Caja vacía", aviso.extras.getString(Notification.EXTRA_TITLE))
        val destino = shadowOf(aviso.contentIntent).savedIntent
        assertEquals(EquipoShellActivity::class.java.name, destino.component!!.className)
        assertEquals(R.id.cajaFragment, destino.getIntExtra(EquipoShellActivity.EXTRA_IR_A, 0))
        assertEquals("Caja MXN", destino.getStringExtra(EquipoShellActivity.EXTRA_REFERENCIA))

        // A chat notice with nobody behind it is an ordinary one; one with no destination opens
        // the app from the start.
        push("tipo" to "chat", "titulo" to "Aviso del sistema", "cuerpo" to "Hoy no hay reparto", "conversacion" to "")
        push("tipo" to "aviso", "titulo" to "Mensaje", "cuerpo" to "Hola")
        val demas = avisos().filter { it.extras.getString(Notification.EXTRA_TITLE) != "Caja vacía" }
        // Excluding the first notification leaves exactly the two new ones, both on the news
        // channel.
        assertEquals(2, demas.size)
        assertTrue(demas.all { it.channelId == EntregaApp.CHANNEL_NOVEDADES })
        val sistema = demas.single { it.extras.getString(Notification.EXTRA_TITLE) == "Aviso del sistema" }
        // A chat push with an empty conversation is posted as an ordinary notice, yet its tap
        // still opens the chat screen.
        assertEquals(ChatActivity::class.java.name, shadowOf(sistema.contentIntent).savedIntent.component!!.className)
        val mensaje = demas.single { it.extras.getString(Notification.EXTRA_TITLE) == "Mensaje" }
        // A notice with no destination opens through SplashActivity.
        assertEquals(SplashActivity::class.java.name, shadowOf(mensaje.contentIntent).savedIntent.component!!.className)
    }
}
