package com.selrovan.entrega

import android.view.View
import com.selrovan.entrega.equipo.EquipoShellActivity
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(EntregaRunner::class)
class InicioSesionTest {

    private fun entrar(usuario: String, clave: String): LoginActivity {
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
}
