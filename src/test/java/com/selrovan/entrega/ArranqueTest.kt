/*
 * Checks where the launcher sends a user after start, depending on the saved session and that
 * user's roles. Each test seeds a session with Anfitrion.sesionDe, opens the launcher with
 * Anfitrion.abrirApp and follows it to the next screen with Anfitrion.siguiente. The server's user
 * table in Servidor.estado is shared with the app, so changing it changes what the start reads.
 */
package com.selrovan.entrega

import android.Manifest
import com.selrovan.entrega.equipo.EquipoShellActivity
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.stubs.servidor.Servidor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(EntregaRunner::class)
class ArranqueTest {

    @Test
    fun sinSesionElLanzadorLlevaAlInicioDeSesion() {
        val splash = Anfitrion.abrirApp().get()
        val siguiente = Anfitrion.siguiente(splash).get()
        assertTrue(siguiente is LoginActivity)
    }

    @Test
    fun conSesionElRepartidorVaASuInicioYElEquipoASuBandeja() {
        // Notifications already allowed: the homes ask the device for nothing.
        shadowOf(Anfitrion.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Anfitrion.sesionDe("repartidor@yohana.example")
        assertTrue(Anfitrion.siguiente(Anfitrion.abrirApp().get()).get() is MainActivity)

        Anfitrion.sesionDe("operador@yohana.example")
        assertTrue(Anfitrion.siguiente(Anfitrion.abrirApp().get()).get() is EquipoShellActivity)
    }

    @Test
    fun elArranqueRefrescaLosRolesConPanelSesionAntesDeElegir() {
        // The courier was made warehouse keeper on the site since the last log-in.
        Anfitrion.sesionDe("repartidor@yohana.example")
        // This changes the roles on the server only after the session is saved, so any change in
        // the outcome comes from the refresh at start.
        Servidor.estado.usuarios.getValue("repartidor@yohana.example").roles.add("Almacenero")

        val siguiente = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get()

        assertTrue(siguiente is EquipoShellActivity)
        // The stored roles become the server's set, not the set saved at log-in.
        assertEquals(setOf("Repartidor", "Almacenero"), Prefs(siguiente).roles)
    }

    @Test
    fun sinServidorElArranqueSigueConLosRolesGuardados() {
        Anfitrion.sesionDe("operador@yohana.example")
        Servidor.detener()
        try {
            val splash = Anfitrion.abrirApp().get()
            // peekNextStartedActivity leaves the intent queued, so the assertion below can read it
            // again.
            Anfitrion.esperarQue { shadowOf(splash).peekNextStartedActivity() != null }
            assertEquals(
                EquipoShellActivity::class.java.name,
                shadowOf(splash).peekNextStartedActivity().component!!.className,
            )
            assertEquals(setOf("Operador de Envíos", "Responsable de Pagos"), Prefs(splash).roles)
        } finally {
            // This runs in finally, so later tests find the server up even when an assertion
            // fails.
            Servidor.arrancar()
        }
    }
}
