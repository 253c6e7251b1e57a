/*
 * Tests signing out and being forced out, using the stub server, Prefs and local storage. Two
 * tests log a user in, open the home the launcher routes to, and go through the logout menu item
 * and its confirmation dialog. They then check that the app is back at login, the session is
 * cleared, the stored chat is wiped and the push token is removed from the server. The third
 * disables the user on the server so the next call gets a 401, and checks that the following
 * secured screen ends the session and shows the expired-session message. The @Before permission
 * grant keeps a permission request from being the next started activity, which Anfitrion.siguiente
 * would otherwise follow.
 */
package com.selrovan.entrega

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.selrovan.entrega.core.SesionExpirada
import com.selrovan.entrega.data.ChatRepository
import com.selrovan.entrega.data.EntregaRepository
import com.selrovan.entrega.data.ResultadoEntrega
import com.selrovan.entrega.equipo.EquipoShellActivity
import com.selrovan.entrega.network.MensajeInterno
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import com.selrovan.entrega.push.TokenPush
import com.selrovan.entrega.stubs.servidor.Servidor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(EntregaRunner::class)
class CierreSesionTest {

    /**
     * Must be a seeded server user, since conTokenDeAvisos matches the server's token owner
     * against it.
     */
    private val repartidor = "repartidor@yohana.example"

    @Before
    fun notificacionesPermitidas() {
        // Already allowed: the homes ask the device for nothing, and the next screen is the app's.
        shadowOf(Anfitrion.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @Test
    fun elRepartidorCierraSesionConEntregasSinSubir() {
        Anfitrion.sesionDe(repartidor)
        // Registered before the home opens, so logging out has a token on the server to remove.
        conTokenDeAvisos("token-del-telefono")
        runBlocking {
            // One stored chat message, so the test can check that logout wipes the local chat.
            ChatRepository(Anfitrion.app).guardarUno(
                MensajeInterno("m1", "operador@yohana.example", "Operador", "Oficina", null, "hola", "2025-01-01 10:00:00", 0, ""),
            )
            // One delivery that was never uploaded. Its photo path does not exist. This delivery
            // is what makes the warning in the confirmation count one.
            EntregaRepository(Anfitrion.app).saveNew(
                "ENV-0001", "/no/esta.jpg", "Ana Pérez", "", "", "ENV-0001", ResultadoEntrega.ENTREGADO, "",
            )
        }
        // Precondition: the message is in local storage before logging out.
        assertEquals(1, runBlocking { ChatRepository(Anfitrion.app).guardadosDe("") }.size)
        val main = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get()

        shadowOf(main).clickMenuItem(R.id.action_logout)
        val dialogo = confirmacion(main)
        // Only the start is checked. The pending count of 1 comes from the saved delivery.
        assertTrue(mensaje(dialogo).startsWith("Tienes 1 entrega(s) todavía sin subir."))
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Confirming starts the login screen and finishes the home, so Back cannot return to it.
        assertTrue(Anfitrion.siguiente(main).get() is LoginActivity)
        assertTrue(main.isFinishing)
        assertFalse(Prefs(main).isLoggedIn)
        // The local chat was cleared along with the session.
        assertTrue(runBlocking { ChatRepository(Anfitrion.app).guardadosDe("") }.isEmpty())
        // Removing the token on the server happens in the background, so the test polls for it.
        Anfitrion.esperarQue { Servidor.estado.tokensPush.none { it.token == "token-del-telefono" } }
    }

    @Test
    fun elEquipoCierraSesionDesdeSuBandeja() {
        Anfitrion.sesionDe("operador@yohana.example")
        val bandeja = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get() as EquipoShellActivity

        shadowOf(bandeja).clickMenuItem(R.id.action_logout)
        val dialogo = confirmacion(bandeja)
        // The team's confirmation is the plain question, with no pending-deliveries warning.
        assertEquals("¿Cerrar la sesión de este teléfono?", mensaje(dialogo))
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertTrue(Anfitrion.siguiente(bandeja).get() is LoginActivity)
        assertFalse(Prefs(bandeja).isLoggedIn)
        // Logging out also clears the stored roles, not just the logged-in flag.
        assertTrue(Prefs(bandeja).roles.isEmpty())
    }

    @Test
    fun unaSesionRevocadaSaleAlLoginConElAviso() {
        Anfitrion.sesionDe(repartidor)
        val main = Anfitrion.siguiente(Anfitrion.abrirApp().get())
        // The office takes away the courier's access; the next call with the old key gets a 401.
        Servidor.estado.usuarios.getValue(repartidor).habilitado = false
        // Resuming the home makes it call the server again, and with the user disabled that call
        // is answered with a 401.
        main.pause().resume()
        Anfitrion.esperarQue { SesionExpirada.estaMarcada() }
        // The 401 only marks the session as expired. The user stays logged in until a secured
        // screen notices the mark.
        assertTrue(Prefs(main.get()).isLoggedIn)

        // The next secured screen the user opens ends the session.
        shadowOf(main.get()).clickMenuItem(R.id.action_my_profile)
        val perfil = Anfitrion.siguiente(main.get()).get()
        assertTrue(perfil is ProfileActivity)
        // The profile screen starts login right away instead of showing itself.
        val login = Anfitrion.siguiente(perfil).get()

        assertTrue(login is LoginActivity)
        assertTrue(perfil.isFinishing)
        assertFalse(Prefs(login).isLoggedIn)
        // Login shows the expired-session text in its error field.
        assertEquals(login.getString(R.string.login_sesion_expirada), login.vista<TextView>(R.id.textError).text.toString())
    }

    /** A push token the phone registered on the site, as ServicioPush.onNewToken does. */
    private fun conTokenDeAvisos(token: String) {
        // Sends the token the same way the push service does when it gets a new token.
        TokenPush.mandarAlServidor(Anfitrion.app, token)
        // Waits until the server has the token under the courier's account.
        Anfitrion.esperarQue { Servidor.estado.tokensPush.any { it.token == token && it.usuario == repartidor } }
        // The phone remembers it once the site answered.
        Anfitrion.esperarQue {
            // The phone records the token only after the site answers, so this wait proves the
            // round trip finished.
            Anfitrion.app.getSharedPreferences("yohana_push", 0).getString("ultimo_token_registrado", "") == token
        }
    }

    /**
     * The dialog is found by its positive button's text, the logout label, so other dialogs shown
     * on the way are skipped. lastOrNull keeps the newest match.
     */
    private fun confirmacion(activity: Activity): AlertDialog {
        var dialogo: AlertDialog? = null
        Anfitrion.esperarQue {
            dialogo = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull {
                it.isShowing && it.getButton(DialogInterface.BUTTON_POSITIVE)?.text == activity.getString(R.string.menu_logout)
            }
            dialogo != null
        }
        return dialogo!!
    }

    private fun mensaje(dialogo: AlertDialog) = dialogo.findViewById<TextView>(android.R.id.message)!!.text.toString()
}
