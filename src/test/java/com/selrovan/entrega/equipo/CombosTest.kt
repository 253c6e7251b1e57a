/*
 * Drives the combo sale form end to end under Robolectric: each UI test opens the tray, taps the
 * Combos tile and waits for the form. It then types into the template lines and checks the totals
 * the form repaints and what lands in the stub server's state. Line rows are read back by their
 * position in the lines block, so indexes follow display order, with added free lines at the end.
 * The third test skips the UI and pushes payloads through the pending-operation queue to check how
 * the server stores a combo without lines and how a rejection comes back.
 */
package com.selrovan.entrega.equipo

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selrovan.entrega.R
import com.selrovan.entrega.data.PendingOperationRepository
import com.selrovan.entrega.data.UploadResult
import com.selrovan.entrega.equipo.PasosDelEquipo.abrirBandeja
import com.selrovan.entrega.equipo.PasosDelEquipo.elegirCliente
import com.selrovan.entrega.equipo.PasosDelEquipo.elegirOpcion
import com.selrovan.entrega.equipo.PasosDelEquipo.esperarAviso
import com.selrovan.entrega.equipo.PasosDelEquipo.esperarPantalla
import com.selrovan.entrega.equipo.PasosDelEquipo.tocarCuadro
import com.selrovan.entrega.equipo.PasosDelEquipo.v
import com.selrovan.entrega.equipo.combos.RegistroComboFragment
import com.selrovan.entrega.equipo.combos.RegistroComboPayload
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.stubs.servidor.Servidor
import com.selrovan.entrega.stubs.servidor.hoy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(EntregaRunner::class)
class CombosTest {

    /**
     * Read through a getter on every use, so each assertion sees the server state as it is at that
     * moment, including after a save.
     */
    private val estado get() = Servidor.estado

    /**
     * Returns the shell too, so tests can read colours and wait for the next screen; the wait for
     * five lines makes sure the first combo's template is painted before any test indexes into the
     * rows.
     */
    private fun abrirCombos(): Pair<EquipoShellActivity, View> {
        val shell = abrirBandeja()
        tocarCuadro(shell, "Combos")
        val form = esperarPantalla<RegistroComboFragment>(shell).requireView()
        // El primer combo de la lista llega elegido, con su plantilla.
        Anfitrion.esperarQue { lineas(form).size == 5 }
        return shell to form
    }

    /**
     * Rows come back in the block's child order, which is the order the tests index and the order
     * the saved lines keep.
     */
    private fun lineas(form: View): List<View> {
        val bloque = form.v<LinearLayout>(R.id.bloqueLineas)
        return (0 until bloque.childCount).map { bloque.getChildAt(it) }
    }

    private fun producto(l: View) = l.v<AutoCompleteTextView>(R.id.editProducto).text.toString()
    private fun precio(l: View) = l.v<EditText>(R.id.editPrecioLinea)

    @Test
    fun venderUnComboConSusLineasCobraEnLaCajaYActualizaLosPreciosConocidos() {
        val (shell, form) = abrirCombos()
        // Balance taken before the sale, so the check after saving measures only what this sale
        // added.
        val efectivo = estado.cajas.getValue("Efectivo MXN Oficina").saldo

        // Position 1 is Combo Aseo, whose template has four lines starting with soap and a unit
        // sale price of 950.
        form.v<Spinner>(R.id.spinnerCombo).setSelection(1)
        Anfitrion.esperarQue { lineas(form).size == 4 && producto(lineas(form)[0]) == "Jabón de baño" }
        assertEquals("950.0", form.v<EditText>(R.id.editPrecioUnitario).text.toString())
        // The expected hint slices day and month out of the stored last date (characters 8–9 and
        // 5–6 of a year-month-day string) and prints them as day/month.
        assertEquals("Última vez: 150 CUP el ${estado.preciosConocidos.getValue("Jabón de baño").ultimaFecha.let { "${it.substring(8, 10)}/${it.substring(5, 7)}" }}",
            lineas(form)[0].v<TextView>(R.id.textUltimoPrecio).text.toString())
        // Cantidades de la plantilla: 6, 2, 3 y 12.
        listOf("150", "600", "250", "90.5").forEachIndexed { i, p -> precio(lineas(form)[i]).setText(p) }
        // Adds a free fifth row with quantity 1, filled in by hand below.
        form.v<View>(R.id.btnAnadirLinea).performClick()
        val libre = lineas(form)[4]
        libre.v<AutoCompleteTextView>(R.id.editProducto).setText("Café (kg)")
        precio(libre).setText("1200.25")
        // Al repintar, los precios escritos se ven como son.
        assertEquals("90.5", precio(lineas(form)[3]).text.toString())
        assertEquals("1,086", lineas(form)[3].v<TextView>(R.id.textSubtotalLinea).text.toString())

        form.v<EditText>(R.id.editCantidad).setText("2")
        // 900 + 1200 + 750 + 1086 + 1200.25 CUP; venta 2 × 950 MXN; tasa de la plantilla 19.5 CUP por MXN.
        assertEquals("Costo total: 5,136 CUP", form.v<TextView>(R.id.textTotalCosto).text.toString())
        val ganancia = form.v<TextView>(R.id.textGananciaEstimada)
        // Profit is sale minus cost in MXN: 1900 − 5136.25 / 19.5 ≈ 1900 − 263.40 = 1636.60, shown
        // as 1,637; a positive result takes the synced colour.
        assertEquals("Ganancia aprox.: $1,637 MXN", ganancia.text.toString())
        assertEquals(ContextCompat.getColor(shell, R.color.status_synced), ganancia.currentTextColor)

        elegirCliente(form.v(R.id.editCliente), "María")
        // Picking a cash box makes the sale book its charge there.
        elegirOpcion(form.v(R.id.editCajaCobroCombo)) { it.startsWith("Efectivo MXN Oficina") }
        form.v<View>(R.id.btnGuardar).performClick()
        esperarAviso("Combo registrado")

        // The newest record is this sale; the stored client is the full name picked by typing
        // "María".
        val venta = estado.registrosCombo.last()
        assertEquals("María González", venta.cliente)
        assertEquals("Combo Aseo", venta.combo)
        assertEquals(2, venta.cantidad)
        assertEquals(950.0, venta.precioUnitario, 0.0)
        assertEquals(hoy(), venta.fecha)
        assertEquals("Efectivo MXN Oficina", venta.cajaCobro)
        // Lines are stored in row order with the prices typed; the free row is kept because it has
        // both a product and a price.
        assertEquals(
            listOf("Jabón de baño" to 150.0, "Detergente (kg)" to 600.0, "Pasta dental" to 250.0, "Papel higiénico (rollo)" to 90.5, "Café (kg)" to 1200.25),
            venta.lineas.map { it.producto to it.precioUnitarioCup },
        )
        // Template quantities carry over and the free row gets 1.
        assertEquals(listOf(6.0, 2.0, 3.0, 12.0, 1.0), venta.lineas.map { it.cantidad })
        // The box grows by quantity × unit price, 2 × 950 = 1900 MXN.
        assertEquals(efectivo + 1900.0, estado.cajas.getValue("Efectivo MXN Oficina").saldo, 0.001)
        // Saving also records each line's price as the product's last known price, dated today.
        assertEquals(1200.25, estado.preciosConocidos.getValue("Café (kg)").ultimoPrecio, 0.0)
        assertEquals(90.5, estado.preciosConocidos.getValue("Papel higiénico (rollo)").ultimoPrecio, 0.0)
        assertEquals(hoy(), estado.preciosConocidos.getValue("Papel higiénico (rollo)").ultimaFecha)
        // After a successful save the shell goes back to the home screen.
        esperarPantalla<com.selrovan.entrega.equipo.inicio.EquipoInicioFragment>(shell)
    }

    @Test
    fun lasLineasSinProductoOPrecioNoSeVendenYElFormularioPideClienteYCantidad() {
        // No combo is picked, so the first one, Combo Familiar with five template lines, stays
        // selected.
        val (shell, form) = abrirCombos()
        // Combo Familiar: arroz 5, frijol 2, aceite 2, pollo 4, azúcar 2; solo dos llevan precio.
        precio(lineas(form)[0]).setText("320,5")
        precio(lineas(form)[3]).setText("800")
        // The free row lands at index 5, after the five template rows.
        form.v<View>(R.id.btnAnadirLinea).performClick()
        precio(lineas(form)[5]).setText("99")
        assertEquals("320.5", precio(lineas(form)[0]).text.toString())
        // 5 × 320.5 = 1602.5 is shown rounded up to 1,603.
        assertEquals("1,603", lineas(form)[0].v<TextView>(R.id.textSubtotalLinea).text.toString())
        // 5 × 320.5 + 4 × 800 + 1 × 99 (la libre, sin producto, también cuenta en el total).
        assertEquals("Costo total: 4,902 CUP", form.v<TextView>(R.id.textTotalCosto).text.toString())
        // Sin cantidad no hay venta, así que no hay ganancia que estimar.
        assertTrue(!form.v<View>(R.id.textGananciaEstimada).isShown)
        // Quitar una línea la saca de la cuenta.
        lineas(form)[5].v<View>(R.id.btnQuitarLinea).performClick()
        // Without the 99 row the cost is 1602.5 + 3200 = 4802.5, shown as 4,803.
        assertEquals("Costo total: 4,803 CUP", form.v<TextView>(R.id.textTotalCosto).text.toString())
        // Vender 1 a 100 MXN cuesta más de lo que entra: la ganancia sale en rojo.
        form.v<EditText>(R.id.editPrecioUnitario).setText("100")
        form.v<EditText>(R.id.editCantidad).setText("1")
        val ganancia = form.v<TextView>(R.id.textGananciaEstimada)
        // The cost of 4802.5 CUP, converted to MXN, exceeds the 100 MXN sale, so the estimate is
        // −146 and takes the error colour.
        assertEquals("Ganancia aprox.: $-146 MXN", ganancia.text.toString())
        assertEquals(ContextCompat.getColor(shell, R.color.status_error), ganancia.currentTextColor)

        val guardar = form.v<View>(R.id.btnGuardar)
        val antes = estado.registrosCombo.size
        // The client is checked before the quantity: with neither set, the client message comes
        // first.
        guardar.performClick()
        esperarAviso("Elige un cliente de la lista")
        elegirCliente(form.v(R.id.editCliente), "Ana")
        // Empty, zero and a fraction are each refused, so the quantity must be a whole number
        // above 0.
        for (cantidad in listOf("", "0", "1.5")) {
            form.v<EditText>(R.id.editCantidad).setText(cantidad)
            guardar.performClick()
            esperarAviso("Escribe una cantidad mayor que 0")
        }
        // None of the refused saves reached the server.
        assertEquals(antes, estado.registrosCombo.size)

        // Precio vacío: se cobra el del combo. Sin caja elegida, no se anota cobro.
        form.v<EditText>(R.id.editCantidad).setText("1")
        form.v<EditText>(R.id.editPrecioUnitario).setText("")
        guardar.performClick()
        esperarAviso("Combo registrado. El cliente no tiene correo: no recibirá aviso.")
        // Only rows with both a product and a price are sold: the free row (price, no product) and
        // the three unpriced template rows are dropped.
        val venta = estado.registrosCombo.last()
        // The empty price fell back to the combo's own price, 1850.
        assertEquals(1850.0, venta.precioUnitario, 0.0)
        assertEquals(listOf("Arroz (kg)" to 320.5, "Pollo (kg)" to 800.0), venta.lineas.map { it.producto to it.precioUnitarioCup })
        // No box was chosen, so the sale carries no charging box.
        assertNull(venta.cajaCobro)
    }

    @Test
    fun elDespachoDeUnComboSinLineasLasOmiteYUnRechazoQuedaComoError() {
        // Logs in as the operator without opening any screen, so the queue runs under that
        // session.
        Anfitrion.sesionDe(PasosDelEquipo.OPERADOR)
        val cola = PendingOperationRepository(Anfitrion.app)
        val sinLineas = RegistroComboPayload("Carlos Méndez", null, "Combo Básico", 1200.0, 3, "2026-01-15")
        // Enqueues the payload and dispatches it at once; runBlocking waits for the suspending
        // dispatch so its result can be asserted.
        val bien = runBlocking { cola.tryDispatchNow(cola.enqueue(PendingOperationRepository.TYPE_REGISTRAR_COMBO, sinLineas)) }
        val venta = estado.registrosCombo.last()
        // Success carries the name of the record the server created.
        assertEquals(UploadResult.Success(venta.name), bien)
        // A payload with no lines is stored with an empty line list, not refused.
        assertEquals(listOf<Any>(), venta.lineas)
        assertEquals(3, venta.cantidad)
        assertEquals("2026-01-15", venta.fecha)
        // Sin correo en la venta, vale el del cliente.
        assertEquals("carlos.mendez@correo.example", venta.correoCliente)

        // Same payload with a combo name the server does not know.
        val noExiste = sinLineas.copy(combo = "Combo Navideño")
        val mal = runBlocking { cola.tryDispatchNow(cola.enqueue(PendingOperationRepository.TYPE_REGISTRAR_COMBO, noExiste)) }
        // The rejection comes back as a Failure whose message carries the server's status code
        // 417.
        assertEquals(UploadResult.Failure("No se pudo registrar el combo (error 417)"), mal)
    }
}
