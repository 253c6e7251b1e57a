/*
 * Checks the team home screen opened through Bandeja: the monthly summary, the open trip's load
 * bar, the exchange rates, badges and pending dots. It also checks that every tile leads to its
 * screen, activity or sheet. Expected summary figures are recomputed from Servidor.estado with the
 * app's own string resources, so the test checks numbers rather than wording. Tiles are found by
 * label through cuadro, which waits until one of the four home grids has laid out a matching
 * child.
 */
package com.selrovan.entrega.equipo

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.CaptureActivity
import com.selrovan.entrega.EntregasGuardadasActivity
import com.selrovan.entrega.LogisticaActivity
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.equipo.chat.ChatActivity
import com.selrovan.entrega.equipo.viajes.ViajeAlDiaDialogFragment
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import com.selrovan.entrega.stubs.servidor.Semilla
import com.selrovan.entrega.stubs.servidor.Servidor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(EntregaRunner::class)
class EquipoInicioTest {

    /**
     * The four grids holding home tiles; cuadro searches only these.
     */
    private val grillas = listOf(R.id.recyclerEnvios, R.id.recyclerRemesasCombos, R.id.recyclerViajesDocs, R.id.recyclerAdministracion)

    /** The home tile labelled [cuadro]. */
    private fun cuadro(shell: EquipoShellActivity, cuadro: String): View {
        // Only children a RecyclerView has laid out are searched, so the lambda retries until the
        // tile is bound; v!! below relies on that wait having found it.
        var v: View? = null
        Bandeja.esperar {
            v = grillas.mapNotNull { shell.findViewById<RecyclerView>(it) }
                .flatMap { r -> (0 until r.childCount).map { r.getChildAt(it) } }
                .firstOrNull { it.findViewById<TextView>(R.id.textLabel)?.text?.toString() == cuadro }
            v != null
        }
        return v!!
    }

    /**
     * True only when the tile's puntoPendiente is VISIBLE; INVISIBLE and GONE both count as no
     * dot.
     */
    private fun conPunto(shell: EquipoShellActivity, nombre: String) =
        cuadro(shell, nombre).findViewById<View>(R.id.puntoPendiente)!!.visibility == View.VISIBLE

    @Test
    fun elInicioMuestraElMesElViajeLasTasasYLosPendientes() {
        // A cash box left at zero is a pending notice of the Caja tile.
        Servidor.estado.cajas.getValue("Tarjeta MLC Habana").saldo = 0.0
        val shell = Bandeja.abrir(Semilla.OPERADOR)

        val e = Servidor.estado
        // First day of the month as yyyy-MM-dd. Comparing it with fecha as strings orders them
        // like dates when fecha uses the same form.
        val mes = LocalDate.now().withDayOfMonth(1).toString()
        val delMes = e.envios.values.filter { it.fecha >= mes }
        val hoy = e.envios.values.count { it.fecha == LocalDate.now().toString() }
        val resumen = shell.getString(R.string.equipo_summary_mes, delMes.size, Formatos.kg(delMes.sumOf { it.kg }), hoy)
        Bandeja.esperar { shell.vista<TextView>(R.id.textResumenMes).text.toString() == resumen }
        // The pending total counts every undelivered envío, whatever its month.
        assertEquals(shell.getString(R.string.equipo_summary_por_entregar_total, e.envios.values.count { !it.entregado }),
            shell.vista<TextView>(R.id.textPorEntregarTotal).text.toString())

        // The open trip: 40 kg of 400 fills a tenth of the load bar.
        assertTrue(shell.vista<TextView>(R.id.textViajeNombre).text.startsWith("VIAJE-012 · abierto el"))
        assertEquals(shell.getString(R.string.equipo_summary_chip_sale_en, 6), shell.vista<TextView>(R.id.chipEstadoViaje).text.toString())
        assertEquals("40.0 kg de 400 kg (10%)", shell.vista<TextView>(R.id.textViajePie).text.toString())
        val barra = shell.vista<ProgressBar>(R.id.barraViaje)
        // The bar's progress is waited for rather than read once.
        Bandeja.esperar { barra.progress == 10 }

        // Exchange rates.
        assertEquals(listOf("360", "390", "250"), listOf(R.id.textTasaUsd, R.id.textTasaEur, R.id.textTasaMlc)
            .map { shell.vista<TextView>(it).text.toString() })
        assertEquals("Actualizado hoy", shell.vista<TextView>(R.id.textTasasActualizado).text.toString())

        // The pending courier application counts on its tile; pending notices light their tiles.
        Bandeja.esperar {
            cuadro(shell, "Solicitudes").findViewById<TextView>(R.id.textContadorBadge)!!.let { it.isShown && it.text.toString() == "1" }
        }
        // Caja is lit by the zeroed box above; Registrar envío has nothing pending.
        Bandeja.esperar { conPunto(shell, "Caja") && conPunto(shell, "Remesas") }
        assertFalse(conPunto(shell, "Registrar envío"))
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun cadaCuadroLlevaASuPantalla() {
        val shell = Bandeja.abrir(Semilla.OPERADOR)
        val aPantallas = listOf(
            "Registrar envío" to R.id.nuevoEnvioFragment, "Clientes" to R.id.contactosFragment,
            "Caja" to R.id.cajaFragment, "Buscar paquete" to R.id.buscarPaqueteFragment,
            "Imprimir" to R.id.documentosFragment, "Remesas" to R.id.listaRemesasFragment,
            "Combos" to R.id.registroComboFragment, "Encargos" to R.id.encargoFragment,
            "Carta de invitación" to R.id.cartaInvitacionFragment, "Viajes" to R.id.viajesFragment,
            "Inventario" to R.id.inventarioFragment, "Pedidos tienda" to R.id.pedidosTiendaFragment,
            "Repartidores" to R.id.usuariosFragment, "Solicitudes" to R.id.solicitudesFragment,
        )
        // Each pass taps a tile and waits for its destination. It then pops back to
        // equipoInicioFragment, which stays on the stack, and waits for it so the next tile's grid
        // is on screen again.
        for ((nombre, destino) in aPantallas) {
            cuadro(shell, nombre).performClick()
            shell.esperarPantalla(destino)
            shell.navHost().navController.popBackStack(R.id.equipoInicioFragment, false)
            shell.esperarPantalla(R.id.equipoInicioFragment)
        }

        // Two tiles open CaptureActivity; only the abrir_escaner extra tells them apart.
        val aActividades = listOf(
            "Entregar paquete" to CaptureActivity::class.java, "Escanear" to CaptureActivity::class.java,
            "Entregas guardadas" to EntregasGuardadasActivity::class.java,
            "Logística de paquetes" to LogisticaActivity::class.java, "Chat" to ChatActivity::class.java,
        )
        for ((nombre, clase) in aActividades) {
            cuadro(shell, nombre).performClick()
            // nextStartedActivity takes the intent off the queue, so each pass reads the one its
            // own tap started.
            val intent = shadowOf(shell).nextStartedActivity
            assertEquals(nombre, clase.name, intent.component!!.className)
            // Only the scanner tile asks the capture screen to open the scanner.
            assertEquals(nombre, nombre == "Escanear", intent.getBooleanExtra("abrir_escaner", false))
            // The activity is really built from that intent, to see that it does not finish itself
            // at once.
            val abierta = Robolectric.buildActivity(clase as Class<Activity>, intent).setup().get()
            assertFalse(nombre, abierta.isFinishing)
        }

        // Viaje al día opens a sheet tagged al_dia instead of navigating.
        cuadro(shell, "Viaje al día").performClick()
        val alDia = hoja<ViajeAlDiaDialogFragment>(shell.navHost(), "al_dia")
        assertTrue(alDia.dialog!!.isShowing)
    }
}
