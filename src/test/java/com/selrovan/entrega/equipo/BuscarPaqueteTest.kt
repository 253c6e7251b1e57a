/*
 * Drives the team shell's package search as the seeded operator, once from the home list and once
 * from an intent that carries a reference. Both tests compare the counter with the plural resource
 * built from the stub's data. They wait for it because the list loads asynchronously, then find
 * rows by the text they show.
 */
package com.selrovan.entrega.equipo

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.R
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import com.selrovan.entrega.stubs.servidor.Semilla
import com.selrovan.entrega.stubs.servidor.Servidor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The tall h1600dp screen lets RecyclerView attach more rows at once, and fila only searches
 * attached rows.
 */
@RunWith(EntregaRunner::class)
@Config(qualifiers = "h1600dp")
class BuscarPaqueteTest {

    /**
     * n goes in twice: once to pick the plural form and once as the format argument.
     */
    private fun porEntregar(shell: EquipoShellActivity, n: Int) =
        shell.resources.getQuantityString(R.plurals.paquetes_por_entregar, n, n)

    @Test
    fun seBuscanLosPaquetesSinEntregarYSeLlamaAlDestinatario() {
        val shell = Bandeja.abrir(Semilla.OPERADOR)
        fila(shell.vista<RecyclerView>(R.id.recyclerEnvios), "Buscar paquete").performClick()
        shell.esperarPantalla(R.id.buscarPaqueteFragment)
        val total = shell.vista<TextView>(R.id.textTotalPaquetes)
        // Counted from the stub's envios at run time, so a change to the seed does not break this
        // line.
        val pendientes = Servidor.estado.envios.values.count { !it.entregado }
        Bandeja.esperar { total.text.toString() == porEntregar(shell, pendientes) }

        shell.vista<EditText>(R.id.editBuscarPaquete).setText("Cárdenas")
        Bandeja.esperar { total.text.toString() == porEntregar(shell, 2) }
        val lista = shell.vista<RecyclerView>(R.id.recyclerPaquetes)
        fila(lista, "F-1102")
        fila(lista, "F-1202").findViewById<View>(R.id.btnLlamar)!!.performClick()
        // ACTION_DIAL only opens the dialer with the number filled in; nextStartedActivity takes
        // it from the shadow.
        val marcador = shadowOf(shell).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, marcador.action)
        assertEquals("tel:+53 5 345 1122", marcador.data.toString())
    }

    @Test
    fun elAvisoVerEnvioBuscaSuReferencia() {
        // EXTRA_IR_A names the destination and EXTRA_REFERENCIA the text to search for.
        val aviso = Intent(Anfitrion.app, EquipoShellActivity::class.java)
            .putExtra(EquipoShellActivity.EXTRA_IR_A, R.id.buscarPaqueteFragment)
            .putExtra(EquipoShellActivity.EXTRA_REFERENCIA, "F-1203")
        val shell = Bandeja.abrirCon(Semilla.OPERADOR, aviso)
        shell.esperarPantalla(R.id.buscarPaqueteFragment)
        assertEquals("F-1203", shell.vista<EditText>(R.id.editBuscarPaquete).text.toString())
        val total = shell.vista<TextView>(R.id.textTotalPaquetes)
        Bandeja.esperar { total.text.toString() == porEntregar(shell, 1) }
        // The row is found by the recipient's name, so the single remaining row must show who
        // receives it.
        fila(shell.vista<RecyclerView>(R.id.recyclerPaquetes), "Ernesto Fernández")
    }
}
