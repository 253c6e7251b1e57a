package com.selrovan.entrega

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The app's start (README), not a test: the launcher under Robolectric against the stand-in
 * server, printing each screen it lands on. With -Dusuario= and -Dclave= it types them into the
 * log-in form and presses the button, as a user would.
 */
@RunWith(EntregaRunner::class)
class Arranque {

    @Test
    fun arrancar() {
        var pantalla: Activity = Anfitrion.abrirApp().get()
        mostrar(pantalla)
        pantalla = Anfitrion.siguiente(pantalla).get()
        mostrar(pantalla)
        val usuario = System.getProperty("usuario") ?: return
        if (pantalla !is LoginActivity) return
        pantalla.vista<EditText>(R.id.editUsername).setText(usuario)
        pantalla.vista<EditText>(R.id.editPassword).setText(System.getProperty("clave").orEmpty())
        pantalla.vista<View>(R.id.btnConnect).performClick()
        mostrar(Anfitrion.siguiente(pantalla).get())
    }

    private fun mostrar(pantalla: Activity) {
        println("== ${pantalla.javaClass.simpleName}")
        Anfitrion.textos(pantalla).forEach { println("   $it") }
    }
}
