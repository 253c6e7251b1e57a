/*
 * Checks how EquipoShellActivity moves between screens: bottom bar tabs and the extra Función
 * actual item that stands in for screens outside the tabs. It also covers the toolbar menu and
 * notice intents carrying EXTRA_IR_A and EXTRA_REFERENCIA. A separate test checks that the ALMACEN
 * role sees only documents and logistics. Activities launched from the shell are not opened;
 * siguienteClase reads them off Robolectric's started-activity queue.
 */
package com.selrovan.entrega.equipo

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selrovan.entrega.LogisticaActivity
import com.selrovan.entrega.ProfileActivity
import com.selrovan.entrega.R
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import com.selrovan.entrega.stubs.servidor.Semilla
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(EntregaRunner::class)
class EquipoShellTest {

    /** Logging out may leave a session-expired mark behind; the next test starts without it. */
    private fun EquipoShellActivity.barra() = vista<BottomNavigationView>(R.id.bottomNavEquipo)

    /**
     * Takes the next started activity off the shell's queue and gives its class name, or null when
     * none was started.
     */
    private fun EquipoShellActivity.siguienteClase(): String? = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun elEquipoSeMuevePorLaBarraDeAbajoYPorElMenu() {
        val shell = Bandeja.abrir(Semilla.OPERADOR)
        val menu = shell.barra().menu
        // nav_funcion_actual stays hidden until a screen outside the tabs is shown.
        val funcion = menu.findItem(R.id.nav_funcion_actual)
        assertTrue(menu.findItem(R.id.contactosFragment).isVisible && menu.findItem(R.id.listaRemesasFragment).isVisible)
        assertFalse(funcion.isVisible)

        // A tab opens its screen.
        shell.barra().findViewById<View>(R.id.contactosFragment)!!.performClick()
        Bandeja.esperar { shell.destinoActual() == R.id.contactosFragment }
        assertTrue(menu.findItem(R.id.contactosFragment).isChecked)

        // A screen outside the tabs shows up as "Función actual", with its title.
        shell.barra().findViewById<View>(R.id.equipoInicioFragment)!!.performClick()
        Bandeja.esperar { shell.destinoActual() == R.id.equipoInicioFragment }
        fila(shell.vista<RecyclerView>(R.id.recyclerEnvios), "Caja").performClick()
        Bandeja.esperar { shell.destinoActual() == R.id.cajaFragment }
        // Caja has no tab of its own, so the Función actual item shows checked and takes the
        // screen's title, as does the action bar.
        assertTrue(funcion.isVisible && funcion.isChecked)
        assertEquals("Caja", funcion.title.toString())
        assertEquals("Caja", shell.supportActionBar!!.title.toString())

        // Perfil opens the profile and the bar keeps the current screen checked.
        shell.barra().findViewById<View>(R.id.nav_perfil)!!.performClick()
        // Perfil starts ProfileActivity instead of navigating, so the check stays on the current
        // screen.
        assertEquals(ProfileActivity::class.java.name, shell.siguienteClase())
        assertTrue(funcion.isChecked)

        // The toolbar: connectivity, the bell and logistics for this role.
        val arriba = shell.vista<Toolbar>(R.id.toolbar)
        // The toolbar menu is filled in later; the logout item showing up is taken as the sign it
        // is ready.
        Bandeja.esperar { arriba.menu.findItem(R.id.action_logout) != null }
        val opciones = arriba.menu
        assertNotNull(opciones.findItem(R.id.action_connectivity).actionView)
        assertNotNull(opciones.findItem(R.id.action_novedades).actionView)
        // The logistics entry is found by its title.
        val logistica = (0 until opciones.size()).map { opciones.getItem(it) }.first { it.title == "Logística de paquetes" }
        opciones.performIdentifierAction(logistica.itemId, 0)
        assertEquals(LogisticaActivity::class.java.name, shell.siguienteClase())
    }

    @Test
    fun unAvisoAbreLaPantallaQueTraeEnIrA() {
        // Sets the session directly, so the shell can be built from an intent without the
        // launcher.
        Anfitrion.sesionDe(Semilla.OPERADOR)
        fun aviso(destino: Int) = Intent(Anfitrion.app, EquipoShellActivity::class.java)
            .putExtra(EquipoShellActivity.EXTRA_IR_A, destino)
        // The shell is built straight from the notice intent asking for cajaFragment.
        val controlador = Robolectric.buildActivity(EquipoShellActivity::class.java, aviso(R.id.cajaFragment)).setup()
        val shell = controlador.get()
        Bandeja.esperar { shell.destinoActual() == R.id.cajaFragment }
        // Read once: the intent the shell keeps no longer carries the destination.
        assertFalse(shell.intent.hasExtra(EquipoShellActivity.EXTRA_IR_A))

        // With the shell open (singleTop) a new notice arrives through onNewIntent.
        controlador.newIntent(aviso(R.id.contactosFragment))
        Bandeja.esperar { shell.destinoActual() == R.id.contactosFragment }
        // The tab for the new screen is checked too.
        assertTrue(shell.barra().menu.findItem(R.id.contactosFragment).isChecked)

        // A destination the graph lacks leaves the screen as it is.
        controlador.newIntent(aviso(R.id.nav_perfil))
        // A change that should not happen cannot be waited for, so the test pauses and then checks
        // that the screen is unchanged.
        Bandeja.pausa(300)
        assertEquals(R.id.contactosFragment, shell.destinoActual())

        // A blank reference is not passed on.
        controlador.newIntent(aviso(R.id.cajaFragment).putExtra(EquipoShellActivity.EXTRA_REFERENCIA, " "))
        // esperarPantalla returns the shown fragment; null arguments count as the key being
        // absent.
        assertFalse(shell.esperarPantalla(R.id.cajaFragment).arguments?.containsKey(EquipoShellActivity.ARG_REFERENCIA) ?: false)
    }

    @Test
    fun elAlmacenistaSoloVeDocumentosYLogistica() {
        // ALMACEN opens the same shell with a reduced layout.
        val shell = Bandeja.abrir(Semilla.ALMACEN)
        val menu = shell.barra().menu
        assertFalse(menu.findItem(R.id.contactosFragment).isVisible)
        assertFalse(menu.findItem(R.id.listaRemesasFragment).isVisible)
        assertTrue(menu.findItem(R.id.equipoInicioFragment).isVisible && menu.findItem(R.id.nav_perfil).isVisible)

        // The summary card and three of the four grids are GONE for this role.
        assertEquals(View.GONE, shell.vista<View>(R.id.tarjetaResumen).visibility)
        for (id in listOf(R.id.recyclerEnvios, R.id.recyclerRemesasCombos, R.id.recyclerAdministracion)) {
            assertEquals(View.GONE, shell.vista<View>(id).visibility)
        }
        val cuadros = shell.vista<RecyclerView>(R.id.recyclerViajesDocs)
        // Only recyclerViajesDocs keeps tiles, exactly two.
        Bandeja.esperar { cuadros.childCount == 2 }
        assertEquals(listOf("Imprimir", "Logística de paquetes"),
            (0 until cuadros.childCount).map { cuadros.getChildAt(it).findViewById<android.widget.TextView>(R.id.textLabel)!!.text.toString() })
    }
}
