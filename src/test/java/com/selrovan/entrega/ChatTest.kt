/*
 * Drives the chat screens end to end under Robolectric, against the in-process stub server held in
 * Servidor.estado, with a second user's API client playing the other phone. Each test seeds server
 * state or the local Room queue, opens screens through Anfitrion or Robolectric.buildActivity, and
 * then polls with Anfitrion.esperarQue until the UI, the server's message list or the queue
 * reaches the expected state. Moving the main looper's clock forward runs the screens' periodic
 * poll. WorkManager's test driver releases queued sync work only when a test asks for it. Bubble
 * state is read from the state icons' content descriptions, so assertions compare the strings
 * "Enviado", "En cola" and "Leído".
 */
package com.selrovan.entrega

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.selrovan.entrega.core.AppLock
import com.selrovan.entrega.core.AvisoChatEnVivo
import com.selrovan.entrega.data.AppDatabase
import com.selrovan.entrega.data.ChatRepository
import com.selrovan.entrega.data.PendingOperationRepository
import com.selrovan.entrega.data.SyncStatus
import com.selrovan.entrega.equipo.EquipoShellActivity
import com.selrovan.entrega.equipo.chat.ChatActivity
import com.selrovan.entrega.equipo.chat.ChatFragment
import com.selrovan.entrega.equipo.chat.ChatMensajePayload
import com.selrovan.entrega.equipo.chat.ConversacionesFragment
import com.selrovan.entrega.equipo.chat.NuevoGrupoDialogFragment
import com.selrovan.entrega.network.FrappeApi
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import com.selrovan.entrega.stubs.servidor.MensajeChat
import com.selrovan.entrega.stubs.servidor.Servidor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(EntregaRunner::class)
class ChatTest {

    /**
     * These ids must exist in Servidor.estado.usuarios, because telefonoDe looks them up with
     * getValue, which throws for an unknown key.
     */
    private val admin = "admin@yohana.example"
    private val operador = "operador@yohana.example"

    /** The app's own client with another user's keys: that person's phone. */
    private fun telefonoDe(usuario: String): FrappeApi {
        // The !! on the key and secret fails the test at once if the stub user was seeded without
        // API credentials.
        val u = Servidor.estado.usuarios.getValue(usuario)
        // Uses the same host the tests set as the app's site, so calls reach the stub server
        // authenticated as that user instead of the logged-in one.
        return RetrofitClient.create("https://tienda.example", u.apiKey!!, u.apiSecret!!)
    }

    /** The state icons' descriptions of the bubbles, in order. */
    private fun estados(chat: Activity): List<String> {
        // Only the children the RecyclerView has laid out are read, so bubbles scrolled off screen
        // are not counted.
        val lista = chat.vista<RecyclerView>(R.id.recyclerMensajes)
        // mapNotNull drops bubbles whose icon is not visible, such as other people's messages, so
        // the list has one entry per own message, in screen order.
        return (0 until lista.childCount).mapNotNull {
            lista.getChildAt(it).findViewById<ImageView>(R.id.imgEstado)!!
                .takeIf { i -> i.visibility == View.VISIBLE }?.contentDescription?.toString()
        }
    }

    /**
     * Sets the composer text and then presses send, which is the order the screen needs to find
     * something to send.
     */
    private fun escribir(chat: Activity, texto: String) {
        chat.vista<EditText>(R.id.editMensaje).setText(texto)
        chat.vista<View>(R.id.btnEnviarMensaje).performClick()
    }

    /**
     * The key goes in EXTRA_CONVERSACION. An empty string opens the general chat, "u:" plus an
     * email opens a direct chat, and "g:" plus an id opens a group, as the tests below use them.
     */
    private fun abrirChat(clave: String): Activity =
        Robolectric.buildActivity(
            ChatActivity::class.java,
            Intent(Anfitrion.app, ChatActivity::class.java).putExtra(ChatActivity.EXTRA_CONVERSACION, clave),
        ).setup().get()

    /**
     * Covers read receipts both ways: the other user's client sees "visto" when the thread opens,
     * and the open thread picks up the reply and its read mark on the next poll.
     */
    @Test
    fun dosPersonasSeEscribenSeLeenYLoNuevoLlegaSolo() {
        val yohana = telefonoDe(admin)
        // Sent before the operator logs in, so the direct conversation already exists when the
        // list first loads.
        runBlocking { yohana.chatEnviar("Hola Daniel, ¿cargaste el viaje?", destinatario = operador) }

        Anfitrion.sesionDe(operador)
        // For an operator, the screen the launcher routes to is the team shell, as the next line
        // checks.
        val shell = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get()
        assertTrue(shell is EquipoShellActivity)
        Anfitrion.esperarQue { "Chat" in Anfitrion.textos(shell) }
        Anfitrion.tocarTexto(shell.window.decorView, "Chat")
        val chat = Anfitrion.siguiente(shell).get()

        // The list: the general chat and the direct one with Yohana.
        Anfitrion.esperarQue { "Hola Daniel, ¿cargaste el viaje?" in Anfitrion.textos(chat) }
        // The general chat's title is "Equipo". It is listed even though nothing new arrived
        // there.
        assertTrue("Equipo" in Anfitrion.textos(chat))
        // Opens the direct thread by touching the other user's display name in the list.
        Anfitrion.tocarTexto(chat.window.decorView, "Yohana Rovira")
        Anfitrion.esperarQue { chat.supportFragment() is ChatFragment && "Hola Daniel, ¿cargaste el viaje?" in Anfitrion.textos(chat) }

        // Opening it tells the server it was read: Yohana sees "visto".
        Anfitrion.esperarQue { runBlocking { yohana.chatQuienLeyo("u:$operador").body()?.message?.todos } == 1 }

        // Sent from the open thread, so it goes to the same "u:" conversation.
        escribir(chat, "Sí, ya salió")
        // Reads the history through the admin user's client, which confirms the message reached
        // the server and not just the local list.
        Anfitrion.esperarQue { runBlocking { yohana.chatHistoria("u:$operador").body()!!.message!!.mensajes!! }.any { it.texto == "Sí, ya salió" } }
        // single() also proves exactly one copy was stored on the server.
        val mio = Servidor.estado.mensajes.single { it.texto == "Sí, ya salió" }
        // The app tags each message with a client id. The queue test relies on it to avoid storing
        // a resent message twice.
        assertTrue(mio.clienteId!!.isNotBlank())
        // Only one own bubble exists, and it turns "Enviado" once the server has accepted it.
        Anfitrion.esperarQue { estados(chat) == listOf("Enviado") }

        // Yohana answers and reads it; the 30 s poll brings both to the open thread.
        runBlocking {
            // The reply's timestamp r.cuando is passed as the read point, so the mark covers the
            // operator's earlier message.
            val r = yohana.chatEnviar("Perfecto, gracias", destinatario = operador).body()!!.message!!
            yohana.chatMarcarLeido("u:$operador", r.cuando)
        }
        // Moves the looper clock 30 seconds so the thread's periodic poll fires and fetches both
        // the reply and the read state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        Anfitrion.esperarQue { "Perfecto, gracias" in Anfitrion.textos(chat) && estados(chat) == listOf("Leído") }
    }

    /**
     * Casts to ChatActivity, so it throws if called on another screen. The container holds either
     * the conversation list or a ChatFragment.
     */
    private fun Activity.supportFragment() =
        (this as ChatActivity).supportFragmentManager.findFragmentById(R.id.contenedorChat)

    /**
     * Picks the first ENQUEUED run of the unique immediate-sync work. first() throws if sending
     * queued no such work.
     */
    private fun trabajoInmediatoDeLaCola(): java.util.UUID =
        WorkManager.getInstance(Anfitrion.app).getWorkInfosForUniqueWork("operaciones_sync_inmediato").get()
            .first { it.state == WorkInfo.State.ENQUEUED }.id

    /**
     * Counts what is still waiting, PENDIENTE or ERROR rows. ENVIADA rows and rows marked SUBIENDO
     * are left out.
     */
    private fun opsDeChat() = runBlocking {
        AppDatabase.getInstance(Anfitrion.app).pendingOperationDao()
            .getByStatus(SyncStatus.PENDIENTE) + AppDatabase.getInstance(Anfitrion.app).pendingOperationDao().getByStatus(SyncStatus.ERROR)
    }

    /**
     * Searches only inside the message list, so the same text left in the composer cannot be
     * touched by mistake.
     */
    private fun tocarBurbuja(chat: Activity, texto: String) = Anfitrion.tocarTexto(chat.vista(R.id.recyclerMensajes), texto)

    /**
     * Clicks a button on the newest dialog, then drains the main looper so the work the click
     * posted has run before the next step.
     */
    private fun boton(cual: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(cual).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Covers the stuck-message flow: a send with no reachable server stays queued, a failed worker
     * run marks it ERROR, and touching the bubble lets the user retry it or delete it.
     */
    @Test
    fun sinSenalElMensajeQuedaEnColaYSeReintentaOBorra() {
        Anfitrion.sesionDe(operador)
        // Changing siteUrl on this Prefs redirects the app's later requests, which is how the test
        // switches the signal on and off.
        val prefs = Prefs(Anfitrion.app)
        val chat = abrirChat("u:$admin")
        Anfitrion.esperarQue { chat.supportFragment() is ChatFragment }

        // No signal: the server cannot be reached.
        prefs.siteUrl = "https://tienda.example:9"
        // Sent while the server is unreachable, so the bubble is shown straight from the local
        // queue.
        escribir(chat, "¿Me oyes?")
        Anfitrion.esperarQue { estados(chat) == listOf("En cola") }
        // Exactly one queued row for the one message.
        assertEquals(1, opsDeChat().size)
        // The queue's worker tries while there is still no signal: the message stays in ERROR.
        WorkManagerTestInitHelper.getTestDriver(Anfitrion.app)!!.setAllConstraintsMet(trabajoInmediatoDeLaCola())
        // singleOrNull is null if the row disappeared or was duplicated, so the wait also guards
        // the row count.
        Anfitrion.esperarQue { opsDeChat().singleOrNull()?.status == SyncStatus.ERROR }

        // The signal comes back: retrying by hand sends it, once.
        prefs.siteUrl = "https://tienda.example"
        // Touching a stuck bubble opens a dialog whose positive button retries the send.
        tocarBurbuja(chat, "¿Me oyes?")
        boton(DialogInterface.BUTTON_POSITIVE)
        // The toast appears only after the manual retry has succeeded.
        Anfitrion.esperarQue { ShadowToast.getTextOfLatestToast() == chat.getString(R.string.chat_atascado_enviado) }
        // Exactly one copy on the server shows the manual retry did not also let the worker send
        // it a second time.
        assertEquals(1, Servidor.estado.mensajes.count { it.texto == "¿Me oyes?" })
        // Checks that no bubble is still "En cola", whatever the sent one now shows.
        Anfitrion.esperarQue { "En cola" !in estados(chat) }

        // Another one without signal, given up: deleting it takes it out of the queue for good.
        prefs.siteUrl = "https://tienda.example:9"
        // A second message sent with the server unreachable again.
        escribir(chat, "Olvídalo")
        Anfitrion.esperarQue { estados(chat).lastOrNull() == "En cola" }
        // A new immediate run is queued for this message, so the helper picks that ENQUEUED one.
        WorkManagerTestInitHelper.getTestDriver(Anfitrion.app)!!.setAllConstraintsMet(trabajoInmediatoDeLaCola())
        Anfitrion.esperarQue { opsDeChat().singleOrNull()?.status == SyncStatus.ERROR }
        tocarBurbuja(chat, "Olvídalo")
        // The negative button of the stuck-message dialog leads to a second dialog. That dialog's
        // positive button confirms the delete.
        boton(DialogInterface.BUTTON_NEGATIVE)
        boton(DialogInterface.BUTTON_POSITIVE)
        Anfitrion.esperarQue { "Olvídalo" !in Anfitrion.textos(chat) }
        // Deleting removed the queue row as well, not just the bubble.
        assertTrue(opsDeChat().isEmpty())
        prefs.siteUrl = "https://tienda.example"
        // Checked after the site is restored: the deleted message never reached the server.
        assertEquals(0, Servidor.estado.mensajes.count { it.texto == "Olvídalo" })
    }

    /**
     * A courier opens the chat from the home's action card, creates a group from an empty list,
     * and lands in the new group's thread.
     */
    @Test
    fun desdeElInicioDelRepartidorSeCreaUnGrupoYSeAbre() {
        Anfitrion.sesionDe("repartidor@yohana.example")
        val home = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get()
        // The courier's home is MainActivity, unlike the team shell the operator gets.
        assertTrue(home is MainActivity)
        home.vista<View>(R.id.cardActionChat).performClick()
        val chat = Anfitrion.siguiente(home).get()
        // A courier is not in the general chat and has talked to nobody yet.
        Anfitrion.esperarQue { chat.getString(R.string.chat_sin_conversaciones) in Anfitrion.textos(chat) }

        chat.vista<View>(R.id.fabNuevoGrupo).performClick()
        // Cast without a check: the list fragment must still be the one shown when the button is
        // pressed.
        val lista = chat.supportFragment() as ConversacionesFragment
        // Declared outside the wait so the lambda can store the fragment it finds and the test can
        // use it afterwards.
        var hoja: NuevoGrupoDialogFragment? = null
        Anfitrion.esperarQue {
            // The sheet is added to the list fragment's child manager under the tag "nuevo_grupo",
            // so it is searched there and not in the activity's manager.
            hoja = lista.childFragmentManager.findFragmentByTag("nuevo_grupo") as NuevoGrupoDialogFragment?
            hoja?.dialog?.isShowing == true
        }
        // The dialog's decor view is searched directly, because the sheet's views are not part of
        // the activity's window.
        val vista = hoja!!.dialog!!.window!!.decorView
        Anfitrion.esperarQue { "Daniel Selva" in Anfitrion.textos(vista) }
        // Touching a name in the sheet selects that member.
        Anfitrion.tocarTexto(vista, "Daniel Selva")
        vista.findViewById<EditText>(R.id.editNombreGrupo)!!.setText("Reparto del sábado")
        vista.findViewById<View>(R.id.btnCrearGrupo)!!.performClick()

        Anfitrion.esperarQue { Servidor.estado.grupos.values.any { it.nombre == "Reparto del sábado" } }
        val grupo = Servidor.estado.grupos.values.single { it.nombre == "Reparto del sábado" }
        // The creator comes first, then the chosen member, in that order.
        assertEquals(listOf("repartidor@yohana.example", operador), grupo.miembros.toList())
        // After creation the screen swaps in a ChatFragment whose "conversacion" argument is the
        // new group's key.
        Anfitrion.esperarQue { (chat.supportFragment() as? ChatFragment)?.arguments?.getString("conversacion") == grupo.clave }

        escribir(chat, "Salgo a las 8")
        // The message is stored under the group's key, not in the general chat.
        Anfitrion.esperarQue { Servidor.estado.mensajes.any { it.texto == "Salgo a las 8" && it.conversacion == grupo.clave } }
    }

    /**
     * Checks paging: the thread first shows only the newest page, and scrolling up loads the rest
     * down to the oldest message.
     */
    @Test
    fun alSubirSeTraeLoAnteriorHastaElPrincipio() {
        val e = Servidor.estado
        // Adds 50 messages from the admin user to the general chat. siguiente and cuandoChat give
        // each one a new id and time, and two seeded messages already exist, so there are 52 in
        // all.
        for (i in 1..50) e.mensajes.add(MensajeChat(e.siguiente("CHAT", 6), "", admin, null, null, "Mensaje $i", e.cuandoChat(), null))
        Anfitrion.sesionDe(operador)
        // An empty key opens the general chat.
        val chat = abrirChat("")
        val lista = chat.vista<RecyclerView>(R.id.recyclerMensajes)
        // The newest page first: 40 of the 52.
        Anfitrion.esperarQue { "Mensaje 50" in Anfitrion.textos(chat) }
        // The first page holds 40 items, the newest 40 of the 52.
        assertEquals(40, lista.adapter!!.itemCount)
        // Waits until the first load's spinner is gone, so the scroll starts a fresh load instead
        // of racing the first one.
        Anfitrion.esperarQue { chat.vista<View>(R.id.cargandoMas).visibility == View.GONE }
        // The finger drags the list down, towards the older ones.
        Anfitrion.esperarQue {
            // A negative dy scrolls up towards older messages. It is repeated on each poll until
            // the older page has been added.
            lista.scrollBy(0, -200)
            // 52 means the remaining 12 arrived in one more load and nothing was duplicated.
            lista.adapter!!.itemCount == 52
        }
        // Jumps to the top so the oldest bubble gets laid out and its text can be found.
        lista.scrollToPosition(0)
        Anfitrion.esperarQue { "Buenos días, equipo. Mañana se cierra la carga del viaje." in Anfitrion.textos(chat) }
    }

    @Test
    fun conUnaPantallaPrivadaALaVistaElVigilanteGuardaLoNuevo() {
        // A phone with a screen lock, unlocked: private screens keep watch on the chat.
        val biometria = Shadow.extract<ShadowBiometricManager>(Anfitrion.app.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
        // With a screen lock available the app can lock itself, which is the condition the test's
        // opening comment sets for the watcher.
        biometria.setCanAuthenticate(true)
        // Reports weak biometrics or the device credential as the ways to unlock.
        biometria.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL)
        // Left unlocked so the shell opens directly rather than behind the lock screen.
        AppLock.desbloquear()
        Anfitrion.sesionDe(operador)
        // What the phone already had from an earlier visit to the chat.
        runBlocking { ChatRepository(Anfitrion.app).traerUltimaPagina("") }
        // The shell is the private screen kept in view while the new message arrives.
        val shell = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get()
        assertTrue(shell is EquipoShellActivity)
        val llegadas = mutableListOf<String>()
        // The Unconfined dispatcher runs the collector on whichever thread emits, so each key is
        // added as soon as it is published.
        val escucha = CoroutineScope(Dispatchers.Unconfined).launch { AvisoChatEnVivo.avisos.collect { llegadas += it } }

        // Sent by the admin user to the operator's direct conversation while the shell is showing.
        runBlocking { telefonoDe(admin).chatEnviar("¿Me llamas?", destinatario = operador) }
        // Half a minute on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        // The broadcast carries the conversation key, here the direct chat's "u:" key.
        Anfitrion.esperarQue { "u:$admin" in llegadas }
        // Cancelled so the collector does not outlive this test and collect events from later
        // ones.
        escucha.cancel()
        // Only the new message was saved for that conversation, so the watcher stored what arrived
        // in the background.
        assertEquals(listOf("¿Me llamas?"), runBlocking { ChatRepository(Anfitrion.app).guardadosDe("u:$admin") }.map { it.texto })
    }

    /**
     * Checks how ChatActivity turns its extras into a conversation key, and which queued messages
     * each thread shows and with what state.
     */
    @Test
    fun reglasDeClaveYDeEstadoDeLosMensajes() {
        Anfitrion.sesionDe(operador)
        // The old extra becomes a "u:" key; the new one wins, even empty (the general chat).
        fun claveAbierta(i: Intent): String? {
            // Each call builds a separate activity from the given intent.
            val a = Robolectric.buildActivity(ChatActivity::class.java, i).setup().get()
            // Drains the looper so the fragment transaction has been committed before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            // Null means no thread was opened at all.
            return (a.supportFragment() as? ChatFragment)?.arguments?.getString("conversacion")
        }
        val base = Intent(Anfitrion.app, ChatActivity::class.java)
        // The old EXTRA_CON_QUIEN extra alone becomes "u:" followed by the email.
        assertEquals("u:$admin", claveAbierta(Intent(base).putExtra(ChatActivity.EXTRA_CON_QUIEN, admin)))
        // With both extras present, EXTRA_CONVERSACION wins, even when it is empty.
        assertEquals("", claveAbierta(Intent(base).putExtra(ChatActivity.EXTRA_CONVERSACION, "").putExtra(ChatActivity.EXTRA_CON_QUIEN, admin)))
        // A blank EXTRA_CON_QUIEN opens no thread.
        assertNull(claveAbierta(Intent(base).putExtra(ChatActivity.EXTRA_CON_QUIEN, " ")))

        // Queued messages show only in their own conversation: the group's keeps "g:", a person's
        // gets "u:" back, neither is the general chat.
        val cola = PendingOperationRepository(Anfitrion.app)
        runBlocking {
            // One queued payload each: one with a group key, one with a recipient and one with
            // neither. Each has its own client id.
            cola.enqueue("CHAT_MENSAJE", ChatMensajePayload("para el grupo", grupo = "g:0001", clienteId = "c1"))
            cola.enqueue("CHAT_MENSAJE", ChatMensajePayload("para Yohana", destinatario = admin, clienteId = "c2"))
            cola.enqueue("CHAT_MENSAJE", ChatMensajePayload("para todos", clienteId = "c3"))
        }
        val conYohana = abrirChat("u:$admin")
        Anfitrion.esperarQue { "para Yohana" in Anfitrion.textos(conYohana) }
        // Neither the group's payload nor the general one leaks into the direct thread.
        assertFalse("para el grupo" in Anfitrion.textos(conYohana) || "para todos" in Anfitrion.textos(conYohana))
        // The only own bubble here is the queued one.
        assertEquals(listOf("En cola"), estados(conYohana))

        // In the general chat the seeded messages are someone else's (no state) and mine
        // ("Entendido…", from the operator) is sent; the queued one stays queued after it.
        val general = abrirChat("")
        // Waits for the queued message and the operator's seeded message to be on screen together.
        Anfitrion.esperarQue { "para todos" in Anfitrion.textos(general) && "Entendido. Hoy entrego las remesas pendientes." in Anfitrion.textos(general) }
        // The sent own message comes before the queued one. Seeded messages from others show no
        // icon.
        assertEquals(listOf("Enviado", "En cola"), estados(general))
        // Once someone read it, only my last sent one turns "Leído", never the queued one.
        runBlocking {
            // Two other users mark the general chat read, passing null as the read point.
            telefonoDe(admin).chatMarcarLeido("", null)
            telefonoDe("almacen@yohana.example").chatMarcarLeido("", null)
        }
        // The next poll picks up the read marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        // The sent message turns "Leído" and the queued one stays "En cola".
        Anfitrion.esperarQue { estados(general) == listOf("Leído", "En cola") }
    }
}
