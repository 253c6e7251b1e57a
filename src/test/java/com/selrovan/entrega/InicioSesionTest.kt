/*
 * Logs in through LoginActivity against Servidor and checks three things: where each role lands,
 * what is stored in Prefs, and which error the login screen shows. entrar fills both fields and
 * taps connect. The error helper then waits for the attempt to end, which it detects when the
 * error line is visible and the button is enabled again. Two tests change the server, one by
 * removing a route and one by stopping it, and each restores it in finally so later tests see it
 * whole.
 */
package com.selrovan.entrega

import android.view.View
import com.selrovan.entrega.equipo.EquipoShellActivity
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import com.selrovan.entrega.stubs.servidor.Enrutador
import com.selrovan.entrega.stubs.servidor.Servidor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(EntregaRunner::class)
class InicioSesionTest {

    private fun entrar(usuario: String, clave: String): LoginActivity {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.vista<android.widget.EditText>(R.id.editUsername).setText(usuario)
        login.vista<android.widget.EditText>(R.id.editPassword).setText(clave)
        login.vista<View>(R.id.btnConnect).performClick()
        return login
    }

    @Test
    fun elRepartidorEntraYLlegaASuInicioConSusCredencialesGuardadas() {
        val login = entrar("repartidor@yohana.example", "reparto123")
        val inicio = Anfitrion.siguiente(login).get()
        assertTrue(inicio is MainActivity)
        // A new Prefs is built from the activity's context after the next screen opened, so it
        // shows what the login stored.
        val prefs = Prefs(login)
        assertEquals("https://tienda.example", prefs.siteUrl)
        assertEquals("key-repartidor", prefs.apiKey)
        assertTrue(!prefs.isEquipo)
    }

    @Test
    fun elEquipoEntraASuBandeja() {
        val login = entrar("operador@yohana.example", "operador123")
        assertTrue(Anfitrion.siguiente(login).get() is EquipoShellActivity)
    }

    @Test
    fun unaClaveEquivocadaMuestraElAvisoDeCredenciales() {
        val login = entrar("repartidor@yohana.example", "otra")
        val error = login.vista<android.widget.TextView>(R.id.textError)
        Anfitrion.esperarQue { error.visibility == View.VISIBLE }
        assertEquals(login.getString(R.string.error_bad_credentials), error.text.toString())
    }

    @Test
    fun camposVaciosNoLleganAlServidor() {
        // In each pair, at least one field is empty or holds only spaces. The space-only cases
        // show that the check trims the text before testing for emptiness.
        for ((usuario, clave) in listOf("" to "", "repartidor@yohana.example" to "   ", "  " to "reparto123")) {
            val login = entrar(usuario, clave)
            assertEquals(login.getString(R.string.error_fields_required), error(login))
            // After the refusal the connect button is enabled again, so the user can retry.
            assertTrue(login.vista<View>(R.id.btnConnect).isEnabled)
        }
        // Checked after all three attempts: none of them opened a session on the server.
        assertTrue(Servidor.estado.sesiones.isEmpty())
    }

    @Test
    fun unServidorSinElMetodoDeCredencialesDiceQueNoEstaActualizado() {
        val rutas = enrutador().rutas
        val ruta = "/api/method/get_my_api_credentials"
        // The !! fails the test if the route was not registered. The removed handler is kept so it
        // can be put back.
        val quitada = rutas.remove(ruta)!!
        try {
            val login = entrar("repartidor@yohana.example", "reparto123")
            assertEquals(login.getString(R.string.error_backend_not_updated), error(login))
            assertFalse(Prefs(login).isLoggedIn)
        } finally {
            rutas[ruta] = quitada
        }
    }

    @Test
    fun sinConexionAvisaYDejaReintentar() {
        Servidor.detener()
        try {
            val login = entrar("repartidor@yohana.example", "reparto123")
            // The message is the connection-failure string followed by a new line and an opening
            // parenthesis, so some detail of the failure comes after it.
            assertTrue(error(login).startsWith(login.getString(R.string.error_connection_failed) + "\n("))
            assertTrue(login.vista<View>(R.id.btnConnect).isEnabled)
            assertFalse(Prefs(login).isLoggedIn)
        } finally {
            Servidor.arrancar()
        }
    }

    /** The error line, once the attempt has ended. */
    private fun error(login: LoginActivity): String {
        val error = login.vista<android.widget.TextView>(R.id.textError)
        // Visibility alone could be caught in the middle of an attempt. Also requiring the enabled
        // button waits until the attempt has finished.
        Anfitrion.esperarQue { error.visibility == View.VISIBLE && login.vista<View>(R.id.btnConnect).isEnabled }
        return error.text.toString()
    }

    /** The stand-in's routing table, to play a site whose backend lacks a method. */
    private fun enrutador(): Enrutador =
        Servidor::class.java.getDeclaredField("enrutador").apply { isAccessible = true }.get(null) as Enrutador
}
