/*
 * Exercises the cash panel of the team shell against the server stub: the balances and recent
 * movements it lists, the sheet that records an entry or exit, and the sheet that moves money
 * between two boxes in different currencies. Every test opens the panel through abrirCaja, which
 * stores the activity in shell for later lookups and waits until the record button is enabled.
 * Results are checked first on Servidor.estado, then on toasts and on the reloaded panel text.
 * Each check goes through Bandeja.esperar because saves reach the stub asynchronously. Two tests
 * end by rotating with a sheet open and pass as long as that rotation throws nothing.
 */
package com.selrovan.entrega.equipo

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListAdapter
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.equipo.caja.AnotarMovimientoDialogFragment
import com.selrovan.entrega.equipo.caja.CambioMonedaDialogFragment
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import com.selrovan.entrega.stubs.servidor.Semilla
import com.selrovan.entrega.stubs.servidor.Servidor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(EntregaRunner::class)
@Config(qualifiers = "h1600dp")
class CajaTest {

    /**
     * Set by abrirCaja; because it is lateinit, any use before that throws.
     */
    private lateinit var shell: EquipoShellActivity

    /**
     * getValue throws for an unknown box name, so a misspelt name fails loudly. The record is the
     * stub's own, so later reads of saldo see changes the server makes.
     */
    private fun caja(nombre: String) = Servidor.estado.cajas.getValue(nombre)

    /** From the home tile, once the panel has loaded. */
    private fun abrirCaja(): Fragment {
        shell = Bandeja.abrir(Semilla.OPERADOR)
        fila(shell.vista<RecyclerView>(R.id.recyclerEnvios), "Caja").performClick()
        val pantalla = shell.esperarPantalla(R.id.cajaFragment)
        // The record button being enabled is taken as the sign that the panel has loaded; the
        // tests tap it right after this returns.
        Bandeja.esperar { shell.vista<View>(R.id.btnAnotar).isEnabled }
        return pantalla
    }

    /**
     * Only visible, non-blank TextViews count, as textosDe collects them.
     */
    private fun textos(pantalla: Fragment) = textosDe(pantalla.requireView())

    /**
     * Reads each adapter item through toString, the same form elegir matches against.
     */
    private fun opciones(a: ListAdapter) = (0 until a.count).map { a.getItem(it).toString() }

    @Test
    fun elPanelMuestraSaldosGastosPorCategoriaYUltimosMovimientos() {
        val pantalla = abrirCaja()
        val textos = textos(pantalla)
        // Every box must show its name and its balance as Formatos.dinero, a space and the
        // currency code.
        for (c in Servidor.estado.cajas.values) {
            assertTrue(c.name, c.name in textos)
            assertTrue(c.name, "${Formatos.dinero(c.saldo)} ${c.moneda}" in textos)
        }
        // The Renta category total and the same amount with a leading minus among the recent
        // movements both come from the seeded exit of 6000 MXN.
        assertTrue("Renta" in textos && "${Formatos.dinero(6000.0)} MXN" in textos)
        assertTrue("Renta de la oficina" in textos)
        assertTrue("-${Formatos.dinero(6000.0)} MXN" in textos)
    }

    @Test
    fun unaSalidaMayorQueElSaldoSeAvisaYSeAnota() {
        val pantalla = abrirCaja()
        shell.vista<View>(R.id.btnAnotar).performClick()
        val hoja = hoja<AnotarMovimientoDialogFragment>(pantalla, "anotar_movimiento")
        hoja.campo<EditText>(R.id.editMonto).setText("1000")
        elegir(hoja.campo(R.id.editCaja), "Tarjeta MLC Habana")
        elegir(hoja.campo(R.id.editCategoria), "Otros")
        hoja.campo<EditText>(R.id.editConcepto).setText("Recarga de la tarjeta")
        hoja.campo<View>(R.id.btnGuardarMovimiento).performClick()
        // Tarjeta MLC Habana holds 900, so a 1000 exit would leave -100. The warning names the 900
        // and is checked without waiting, so it shows on the tap itself, yet the save still goes
        // ahead.
        assertTrue(ShadowToast.showedToast(shell.getString(R.string.caja_aviso_negativo, Formatos.dinero(900.0))))

        Bandeja.esperar { caja("Tarjeta MLC Habana").saldo == -100.0 }
        val m = Servidor.estado.movimientos.last()
        // The stub stores an exit with tipo Salida and the source box in cajaOrigen.
        assertEquals(listOf("Salida", "Otros", "Recarga de la tarjeta", "Tarjeta MLC Habana"), listOf(m.tipo, m.categoria, m.concepto, m.cajaOrigen))
        Bandeja.esperar {
            // The success toast names the box, its balance after the save and its currency.
            ShadowToast.showedToast(shell.getString(R.string.caja_ok_guardado, "Tarjeta MLC Habana", Formatos.dinero(-100.0), "MLC"))
        }
        Bandeja.esperar { "${Formatos.dinero(-100.0)} MLC" in textos(pantalla) }

        // The phone turns with the sheet open: the panel is built again and the sheet closes.
        shell.vista<View>(R.id.btnAnotar).performClick()
        hoja<AnotarMovimientoDialogFragment>(pantalla, "anotar_movimiento")
        // No assertion follows: the test passes if the activity is recreated with the sheet
        // showing and nothing throws.
        Anfitrion.girar(shell)
    }

    @Test
    fun anotarPideMontoCajaCategoriaYConcepto() {
        val pantalla = abrirCaja()
        shell.vista<View>(R.id.btnAnotar).performClick()
        val hoja = hoja<AnotarMovimientoDialogFragment>(pantalla, "anotar_movimiento")
        // Counting the stub's movements beforehand lets the end check that none of the refused
        // saves reached the server.
        val antes = Servidor.estado.movimientos.size
        // Taps save and returns the latest toast. The calls below show the order in which the form
        // checks its fields: amount, box, category, then concept.
        fun guardar(): String {
            hoja.campo<View>(R.id.btnGuardarMovimiento).performClick()
            return ShadowToast.getTextOfLatestToast().toString()
        }
        // Zero counts as a missing amount.
        hoja.campo<EditText>(R.id.editMonto).setText("0")
        assertEquals(shell.getString(R.string.caja_error_monto), guardar())
        hoja.campo<EditText>(R.id.editMonto).setText("250")
        assertEquals(shell.getString(R.string.caja_error_caja), guardar())
        elegir(hoja.campo(R.id.editCaja), "Banco MXN")
        assertEquals(shell.getString(R.string.caja_error_categoria), guardar())
        elegir(hoja.campo(R.id.editCategoria), "Renta")
        // A concept of only spaces is refused like an empty one.
        hoja.campo<EditText>(R.id.editConcepto).setText("   ")
        assertEquals(shell.getString(R.string.caja_error_concepto), guardar())
        assertEquals(antes, Servidor.estado.movimientos.size)

        // Switching to an entry clears the category and offers the entry categories.
        val categoria = hoja.campo<AutoCompleteTextView>(R.id.editCategoria)
        hoja.campo<View>(R.id.btnEntrada).performClick()
        assertEquals("", categoria.text.toString())
        assertTrue("Aportación" in opciones(categoria.adapter) && "Renta" !in opciones(categoria.adapter))

        // An entry bigger than the balance is no reason for a warning.
        hoja.campo<EditText>(R.id.editMonto).setText("5000")
        elegir(hoja.campo(R.id.editCaja), "Tarjeta MLC Habana")
        elegir(categoria, "Aportación")
        hoja.campo<EditText>(R.id.editConcepto).setText("Aporte del socio")
        hoja.campo<View>(R.id.btnGuardarMovimiento).performClick()
        // The exit warning showed on the tap itself earlier, so checking right after this tap is
        // enough to show that an entry raises none.
        assertFalse(ShadowToast.showedToast(shell.getString(R.string.caja_aviso_negativo, Formatos.dinero(900.0))))
        // 900 plus the 5000 entry.
        Bandeja.esperar { caja("Tarjeta MLC Habana").saldo == 5900.0 }
        assertEquals("Entrada", Servidor.estado.movimientos.last().tipo)
    }

    @Test
    fun elCambioEntreCajasMuestraLaTasaYMueveLosSaldos() {
        val pantalla = abrirCaja()
        val usd = caja("Efectivo USD Oficina")
        val banco = caja("Banco MXN")
        val antesUsd = usd.saldo
        val antesBanco = banco.saldo

        shell.vista<View>(R.id.btnCambiarMoneda).performClick()
        val cambio = hoja<CambioMonedaDialogFragment>(pantalla, "cambio_moneda")
        // Boxes of different currencies make the field for the incoming amount visible.
        elegir(cambio.campo(R.id.editCajaOrigen), "Efectivo USD Oficina")
        elegir(cambio.campo(R.id.editCajaDestino), "Banco MXN")
        assertEquals(View.VISIBLE, cambio.campo<View>(R.id.campoMontoEntra).visibility)
        cambio.campo<EditText>(R.id.editMontoSale).setText("100")
        cambio.campo<EditText>(R.id.editMontoEntra).setText("1750")
        // 1750 in for 100 out gives 1750 / 100 = 17.50 MXN per USD, shown with two decimals.
        assertEquals(shell.getString(R.string.cambio_tasa, "17.50 MXN", "USD"), cambio.campo<TextView>(R.id.textTasaResultante).text.toString())
        cambio.campo<View>(R.id.btnGuardarCambio).performClick()

        // banco is the stub's own record, so its saldo changes under the test once the save
        // reaches the server.
        Bandeja.esperar { banco.saldo == antesBanco + 1750 }
        assertEquals(antesUsd - 100, usd.saldo, 0.001)
        // The outgoing amount reads "100 USD", not formatted with Formatos.dinero, while the
        // incoming amount goes through it.
        Bandeja.esperar { ShadowToast.showedToast(shell.getString(R.string.cambio_ok, "100 USD", "${Formatos.dinero(1750.0)} MXN")) }
        // The panel reloads with the new balances.
        Bandeja.esperar { "${Formatos.dinero(antesBanco + 1750)} MXN" in textos(pantalla) }

        shell.vista<View>(R.id.btnCambiarMoneda).performClick()
        hoja<CambioMonedaDialogFragment>(pantalla, "cambio_moneda")
        Anfitrion.girar(shell)
    }

    @Test
    fun elCambioPideDosCajasYElMontoQueEntraYMuestraLoQueDiceElServidor() {
        val pantalla = abrirCaja()
        shell.vista<View>(R.id.btnCambiarMoneda).performClick()
        val cambio = hoja<CambioMonedaDialogFragment>(pantalla, "cambio_moneda")
        val antes = Servidor.estado.movimientos.size
        fun guardar() = cambio.campo<View>(R.id.btnGuardarCambio).performClick()

        elegir(cambio.campo(R.id.editCajaOrigen), "Banco MXN")
        // The same box as origin and destination is refused before anything is sent.
        elegir(cambio.campo(R.id.editCajaDestino), "Banco MXN")
        cambio.campo<EditText>(R.id.editMontoSale).setText("100")
        guardar()
        assertEquals(shell.getString(R.string.cambio_error_cajas), ShadowToast.getTextOfLatestToast().toString())

        elegir(cambio.campo(R.id.editCajaOrigen), "Efectivo USD Habana")
        // Different currencies with no incoming amount give the destination-amount error.
        elegir(cambio.campo(R.id.editCajaDestino), "Tarjeta MLC Habana")
        guardar()
        assertEquals(shell.getString(R.string.cambio_error_monto_destino), ShadowToast.getTextOfLatestToast().toString())
        // Neither refused attempt created a movement.
        assertEquals(antes, Servidor.estado.movimientos.size)

        // More than the box holds: the server's refusal reads as the server wrote it.
        cambio.campo<EditText>(R.id.editMontoSale).setText("999999")
        cambio.campo<EditText>(R.id.editMontoEntra).setText("100")
        guardar()
        // Only the start is compared because the message goes on with the amount the box holds.
        Bandeja.esperar { ShadowToast.getTextOfLatestToast()?.startsWith("Saldo insuficiente en Efectivo USD Habana: hay ") == true }
        // After the refusal the save button is enabled again, so the same sheet can be corrected
        // and saved.
        assertTrue(cambio.campo<View>(R.id.btnGuardarCambio).isEnabled)

        // A rate far from the market's goes through, with the server's warning.
        cambio.campo<EditText>(R.id.editMontoSale).setText("100")
        cambio.campo<EditText>(R.id.editMontoEntra).setText("100")
        guardar()
        // 100 USD for 100 MLC is a rate of 1.0. The exchange is still recorded, and the server's
        // warning reaches the toast.
        Bandeja.esperar { ShadowToast.getTextOfLatestToast()?.startsWith("Ojo: la tasa 1.0 MLC por USD") == true }
        // The boxes started at 1800 USD and 900 MLC. Only this last attempt moved money, so each
        // balance changed by exactly 100.
        assertEquals(1800.0 - 100, caja("Efectivo USD Habana").saldo, 0.001)
        assertEquals(900.0 + 100, caja("Tarjeta MLC Habana").saldo, 0.001)
    }
}
