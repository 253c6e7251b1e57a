/*
 * Tests the trips side of the team shell: the trip detail sheet with its PDF report, entry from a
 * notification, the per-trip expense sheet, and the al-día sheet, where missing expenses are
 * entered as cash movements. Helpers sign in fresh as the operator, open a sheet, and wait for a
 * known row before returning. Expected totals are computed by calling the stub's Viajes sums and
 * Formatos.dinero instead of being written out. Checks mix on-screen text with direct reads of the
 * Servidor.estado lists gastos, movimientos and cajas, and compare balances within a 0.001
 * tolerance.
 */
package com.selrovan.entrega.equipo

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.equipo.ManoDelEquipo.elegir
import com.selrovan.entrega.equipo.ManoDelEquipo.esperarAviso
import com.selrovan.entrega.equipo.ManoDelEquipo.hoja
import com.selrovan.entrega.equipo.ManoDelEquipo.textos
import com.selrovan.entrega.equipo.ManoDelEquipo.tocar
import com.selrovan.entrega.equipo.ManoDelEquipo.ver
import com.selrovan.entrega.equipo.viajes.ViajesFragment
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.Anfitrion.esperarQue
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.stubs.servidor.Gasto
import com.selrovan.entrega.stubs.servidor.Servidor
import com.selrovan.entrega.stubs.servidor.Viajes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

@RunWith(EntregaRunner::class)
class ViajesTest {

    /**
     * Opens the trips screen from the shell's home shortcut. It returns once the VIAJE-012 row is
     * shown, so the list has loaded.
     */
    private fun abrirViajes(): Pair<EquipoShellActivity, ViajesFragment> {
        val shell = ManoDelEquipo.entrar("operador@yohana.example")
        tocar(shell.window.decorView, shell.getString(R.string.equipo_shortcut_viajes))
        val viajes = ManoDelEquipo.pantalla<ViajesFragment>(shell)
        ver(viajes.requireView(), "VIAJE-012")
        return shell to viajes
    }

    /** The row of a sheet's block (a plain LinearLayout) that shows [texto]. */
    private fun filaEn(bloque: ViewGroup, texto: String): View {
        // Rows are added to the block after the data arrives, so the lookup is retried inside
        // esperarQue. It returns the first direct child whose subtree buscar finds the text in.
        var fila: View? = null
        esperarQue {
            fila = (0 until bloque.childCount).map { bloque.getChildAt(it) }
                .firstOrNull { ManoDelEquipo.buscar(it, texto) != null }
            fila != null
        }
        return fila!!
    }

    /**
     * The floating button opens the expenses of VIAJE-012, the trip that abrirViajes waits for.
     * The seeded air-ticket row shows the sheet's data has loaded.
     */
    private fun abrirGastos(): Pair<EquipoShellActivity, View> {
        val (shell, viajes) = abrirViajes()
        viajes.requireView().pieza<View>(R.id.fabGastoViaje).performClick()
        val hoja = hoja(shell, "gastos_viaje").requireView()
        ver(hoja, shell.getString(R.string.gastos_titulo, "VIAJE-012"))
        ver(hoja, "Boleto de avión")
        return shell to hoja
    }

    @Test
    fun laListaDeViajesAbreSuDetalleElReportePdfYElAlDia() {
        val (shell, viajes) = abrirViajes()
        tocar(viajes.requireView(), "VIAJE-011")
        val detalle = hoja(shell, "detalle_viaje").requireView()
        // The detail shows 4 pending items for VIAJE-011, built with the same plural-free format
        // string.
        ver(detalle, shell.getString(R.string.viajes_detalle_pendientes, 4))
        ver(detalle, "F-1105")
        ver(detalle, "Ernesto Fernández")
        ver(detalle, shell.getString(R.string.viajes_detalle_ganancia))

        // El reporte PDF se guarda en la caché y se abre con el lector.
        detalle.pieza<View>(R.id.btnReportePdf).performClick()
        // The toast means the report file has been written.
        esperarAviso(shell.getString(R.string.viajes_pdf_guardado))
        // The report is written under cacheDir/reportes with the trip name in the file name. Its
        // first four bytes must be the PDF header.
        val pdf = File(shell.cacheDir, "reportes/resumen-VIAJE-011.pdf")
        assertEquals("%PDF", String(pdf.readBytes().copyOf(4)))
        // The viewer intent carries the file through the app's FileProvider authority, typed as
        // application/pdf.
        val lector = ManoDelEquipo.iniciada(Intent.ACTION_VIEW)
        assertEquals("application/pdf", lector.type)
        assertEquals("com.selrovan.entrega.fileprovider", lector.data!!.authority)

        // Desde el detalle, el viaje al día de ESE viaje.
        detalle.pieza<View>(R.id.btnPonerAlDia).performClick()
        // Opened from this detail, the al-día sheet shows VIAJE-011. The home shortcut in
        // abrirAlDia opens VIAJE-012 instead.
        ver(hoja(shell, "al_dia").requireView(), "VIAJE-011 · Viaje VIAJE-011 al día")
    }

    @Test
    fun unAvisoQueNombraUnViajeAbreSuDetalleOSusGastos() {
        // A notification that names the trips screen and a trip opens that trip's detail sheet
        // with no tap.
        val shell = ManoDelEquipo.entrarPorAviso("operador@yohana.example", R.id.viajesFragment, "VIAJE-011")
        val detalle = hoja(shell, "detalle_viaje").requireView()
        ver(detalle, shell.getString(R.string.viajes_detalle_pendientes, 4))
        assertEquals("VIAJE-011", detalle.pieza<TextView>(R.id.textNombre).text.toString())
        // The phone turns with the detail open: the list is built again and the sheet closes.
        Anfitrion.girar(shell)

        // Passing abrirGastos = true opens the expense sheet for VIAJE-011 instead. The air-ticket
        // row belongs to VIAJE-012, so its absence shows the sheet keeps only this trip's
        // expenses.
        val otro = ManoDelEquipo.entrarPorAviso("operador@yohana.example", R.id.viajesFragment, "VIAJE-011", abrirGastos = true)
        val gastos = hoja(otro, "gastos_viaje").requireView()
        ver(gastos, otro.getString(R.string.gastos_titulo, "VIAJE-011"))
        ver(gastos, "Pago de aduana")
        assertTrue("Boleto de avión" !in textos(gastos))
    }

    @Test
    fun losGastosDelViajeSeAnotanPagadosODebidosYLaDeudaSePagaDeUnaCajaDeSuMoneda() {
        val e = Servidor.estado
        val (shell, hoja) = abrirGastos()
        val mxn = e.cajas.getValue("Efectivo MXN Oficina")
        val usd = e.cajas.getValue("Efectivo USD Oficina")
        // Balances are read before any tap, because entering a paid expense debits the chosen box
        // straight away.
        val saldoMxn = mxn.saldo
        val saldoUsd = usd.saldo
        val total = hoja.pieza<TextView>(R.id.textTotalGastos)

        // Pagado de una caja.
        hoja.pieza<EditText>(R.id.editConcepto).setText("Taxi al aeropuerto")
        hoja.pieza<EditText>(R.id.editMonto).setText("350")
        hoja.pieza<View>(R.id.selectorCategoria).performClick()
        // elegir picks by position in the open list. In the box list, index 0 means not paid yet,
        // so index 1 is the first real box.
        elegir(3) // Transporte
        hoja.pieza<View>(R.id.selectorCaja).performClick()
        elegir(1) // Efectivo MXN Oficina
        hoja.pieza<View>(R.id.btnAnotar).performClick()
        val bloque = hoja.pieza<ViewGroup>(R.id.contenedorGastos)
        filaEn(bloque, "Taxi al aeropuerto")
        val taxi = e.gastos.single { it.concepto == "Taxi al aeropuerto" }
        // A paid expense stores pagado 1 and the box name. The currency is MXN because no currency
        // button was pressed.
        assertEquals(listOf<Any?>("VIAJE-012", "Transporte", 350.0, "MXN", 1, "Efectivo MXN Oficina"),
            listOf(taxi.viaje, taxi.categoria, taxi.monto, taxi.moneda, taxi.pagado, taxi.caja))
        // The MXN box loses exactly the 350 entered.
        assertEquals(saldoMxn - 350.0, mxn.saldo, 0.001)
        // The total text is compared with the stub's own MXN sum for the trip, formatted the way
        // the screen formats it.
        esperarQue { total.text == shell.getString(R.string.gastos_total, Formatos.dinero(Viajes.totalGastosMxn("VIAJE-012"))) }

        // Se debe, en dólares.
        hoja.pieza<EditText>(R.id.editConcepto).setText("Maletas extra")
        hoja.pieza<EditText>(R.id.editMonto).setText("80")
        hoja.pieza<View>(R.id.selectorCategoria).performClick()
        elegir(1) // Equipaje
        hoja.pieza<View>(R.id.selectorCaja).performClick()
        elegir(0) // Aún no se paga
        // Switches the expense currency to USD before it is saved.
        hoja.pieza<View>(R.id.radioUsd).performClick()
        hoja.pieza<View>(R.id.btnAnotar).performClick()
        val fila = filaEn(bloque, "Maletas extra")
        val maletas = e.gastos.single { it.concepto == "Maletas extra" }
        // An unpaid expense is stored with pagado 0 and no box.
        assertEquals(listOf<Any?>("USD", 80.0, 0, null), listOf(maletas.moneda, maletas.monto, maletas.pagado, maletas.caja))
        ver(fila, shell.getString(R.string.gastos_chip_se_debe))
        // The amount owed, in MXN, appears on the sheet, computed from the stub's pending-expense
        // sum.
        ver(hoja, shell.getString(R.string.gastos_se_debe, Formatos.dinero(Viajes.gastosPendientesMxn("VIAJE-012"))))
        assertEquals(shell.getString(R.string.gastos_total, Formatos.dinero(Viajes.totalGastosMxn("VIAJE-012"))), total.text.toString())

        // La deuda se paga de una caja en dólares.
        fila.pieza<View>(R.id.btnPagarGasto).performClick()
        // Paying opens a list dialog with only the USD boxes, matching the expense's currency.
        // Each item is cut at " ·" so that only the box name is compared.
        val opciones = (ManoDelEquipo.dialogo() as androidx.appcompat.app.AlertDialog).listView.adapter
        assertEquals(listOf("Efectivo USD Oficina", "Efectivo USD Habana"),
            (0 until opciones.count).map { opciones.getItem(it).toString().substringBefore(" ·") })
        elegir(0)
        // The pick from the dialog marks the expense as paid.
        esperarQue { maletas.pagado == 1 }
        assertEquals("Efectivo USD Oficina", maletas.caja)
        // The chosen USD box is debited by the 80.
        assertEquals(saldoUsd - 80.0, usd.saldo, 0.001)
        // The row is looked up again, because it is redrawn with the in-box chip after the
        // payment.
        esperarQue { ManoDelEquipo.buscar(filaEn(bloque, "Maletas extra"), shell.getString(R.string.gastos_chip_en_caja)) != null }
    }

    @Test
    fun laHojaDeGastosPideLoQueFaltaYSoloOfrecePagarLoQueSeDebeAMano() {
        val e = Servidor.estado
        // Adds an expense straight to the stub list, skipping the sheet. It gets a fresh id from
        // e.siguiente and its MXN value from e.enMxn. The pagado, enCaja and automatico flags
        // decide which chip and pay button the row gets.
        fun gasto(concepto: String, moneda: String, pagado: Int, enCaja: Int, automatico: Int) = e.gastos.add(
            Gasto(e.siguiente("GV"), "VIAJE-012", "2026-01-01", concepto, "Otros", 50.0, moneda, e.enMxn(50.0, moneda), null, pagado, enCaja, automatico, null)
        )
        // Three cases: paid outside any box, an automatic debt, and a debt in a currency that has
        // no active box.
        gasto("Propina en aduana", "MXN", pagado = 1, enCaja = 0, automatico = 0)
        gasto("Comisión del banco", "MXN", pagado = 0, enCaja = 0, automatico = 1)
        gasto("Hotel en euros", "EUR", pagado = 0, enCaja = 0, automatico = 0)
        val (shell, hoja) = abrirGastos()
        val bloque = hoja.pieza<ViewGroup>(R.id.contenedorGastos)

        // Reads a row as a pair: the chip's text, and whether its pay button is shown.
        fun estado(concepto: String): Pair<String, Boolean> {
            val fila = filaEn(bloque, concepto)
            return fila.pieza<TextView>(R.id.chipGasto).text.toString() to fila.pieza<View>(R.id.btnPagarGasto).isShown
        }
        // Only a debt entered by hand offers a pay button. The automatic debt has the same chip
        // but no button, and an expense paid outside a box has a chip of its own.
        assertEquals(shell.getString(R.string.gastos_chip_en_caja) to false, estado("Boleto de avión"))
        assertEquals(shell.getString(R.string.gastos_chip_se_debe) to true, estado("Exceso de equipaje"))
        assertEquals(shell.getString(R.string.gastos_chip_pagado_fuera) to false, estado("Propina en aduana"))
        assertEquals(shell.getString(R.string.gastos_chip_se_debe) to false, estado("Comisión del banco"))
        val exceso = e.gastos.single { it.concepto == "Exceso de equipaje" }
        // A foreign-currency row shows the original amount next to its MXN value, taken from the
        // stored enMxn.
        assertEquals(shell.getString(R.string.gastos_importe_convertido, "120 USD", Formatos.dinero(exceso.enMxn)),
            filaEn(bloque, "Exceso de equipaje").pieza<TextView>(R.id.textImporte).text.toString())

        // Una deuda en una moneda sin caja activa no se puede pagar.
        filaEn(bloque, "Hotel en euros").pieza<View>(R.id.btnPagarGasto).performClick()
        // Paying an EUR debt finds no active EUR box, so only a toast naming the currency appears.
        esperarAviso(shell.getString(R.string.gastos_sin_caja_moneda, "EUR"))

        // Lo que falta se pide por orden, y nada sale hasta que está completo.
        val antes = e.gastos.size
        val concepto = hoja.pieza<EditText>(R.id.editConcepto)
        val monto = hoja.pieza<EditText>(R.id.editMonto)
        val anotar = hoja.pieza<View>(R.id.btnAnotar)
        anotar.performClick()
        esperarAviso(shell.getString(R.string.gastos_falta_concepto))
        concepto.setText("Cena del equipo")
        // A zero amount counts as missing, the same as an empty field.
        monto.setText("0")
        anotar.performClick()
        esperarAviso(shell.getString(R.string.gastos_falta_monto))
        // A comma decimal is accepted: "412,5" is stored as 412.5.
        monto.setText("412,5")
        anotar.performClick()
        // With concept and amount filled, the next missing field reported is the type. Fields are
        // reported in the order concept, amount, type, one per tap.
        esperarAviso(shell.getString(R.string.gastos_falta_tipo))
        // Lets queued work run before the count is compared, so a late save would have been
        // counted.
        ManoDelEquipo.ocioso()
        assertEquals(antes, e.gastos.size)
        hoja.pieza<View>(R.id.selectorCategoria).performClick()
        elegir(8) // Otros
        anotar.performClick()
        filaEn(bloque, "Cena del equipo")
        val cena = e.gastos.single { it.concepto == "Cena del equipo" }
        // The expense defaults to MXN and unpaid, since neither currency nor box was chosen.
        assertEquals(listOf<Any?>(412.5, "MXN", 0), listOf(cena.monto, cena.moneda, cena.pagado))
    }

    /**
     * Opens the al-día sheet from the home shortcut. It returns once the sheet's heading for
     * VIAJE-012 is shown.
     */
    private fun abrirAlDia(): Pair<EquipoShellActivity, View> {
        val shell = ManoDelEquipo.entrar("operador@yohana.example")
        tocar(shell.window.decorView, shell.getString(R.string.equipo_shortcut_estado_viaje))
        val hoja = hoja(shell, "al_dia").requireView()
        ver(hoja, "VIAJE-012 · Viaje VIAJE-012 al día")
        return shell to hoja
    }

    @Test
    fun unGastoQueFaltaSeAnotaDesdeElAlDiaYQuedaMarcado() {
        val e = Servidor.estado
        val (shell, hoja) = abrirAlDia()
        val bloque = hoja.pieza<ViewGroup>(R.id.bloqueGastos)
        // The customs row has an action button because no movement covers it yet.
        val aduana = filaEn(bloque, "Pago de aduana")
        assertTrue(aduana.pieza<View>(R.id.btnAccion).isShown)
        // The summary is kept to show later that saving a movement changes it.
        val resumen = hoja.pieza<TextView>(R.id.textResumen).text.toString()

        aduana.pieza<View>(R.id.btnAccion).performClick()
        val anotar = hoja(shell, "anotar").requireView()
        // The entry sheet comes prefilled with the row's category and concept. Only the amount and
        // the box are typed.
        assertEquals("Aduana", anotar.pieza<EditText>(R.id.editCategoria).text.toString())
        assertEquals("Pago de aduana", anotar.pieza<EditText>(R.id.editConcepto).text.toString())
        anotar.pieza<EditText>(R.id.editMonto).setText("2500")
        // Passing false to setText sets the box name without filtering the dropdown.
        anotar.pieza<AutoCompleteTextView>(R.id.editCaja).setText("Efectivo CUP Habana", false)
        anotar.pieza<View>(R.id.btnGuardarMovimiento).performClick()

        esperarAviso(shell.getString(R.string.aldia_anotado))
        // single fails unless exactly one customs movement exists for this trip.
        val mov = e.movimientos.single { it.categoria == "Aduana" && it.viaje == "VIAJE-012" }
        // The entry is saved as an outgoing movement from the chosen box, carrying the row's
        // concept.
        assertEquals(listOf<Any?>("Salida", 2500.0, "Efectivo CUP Habana", "Pago de aduana"), listOf(mov.tipo, mov.monto, mov.cajaOrigen, mov.concepto))
        // The action button becomes GONE, not just hidden, once the movement exists.
        esperarQue { filaEn(bloque, "Pago de aduana").pieza<View>(R.id.btnAccion).visibility == View.GONE }
        assertFalse(hoja.pieza<TextView>(R.id.textResumen).text.toString() == resumen)
        // Other pending rows keep their action buttons.
        assertTrue(filaEn(bloque, "Transporte en Cuba").pieza<View>(R.id.btnAccion).isShown)
    }

    @Test
    fun loAnotadoNoSeOfreceOtraVezYUnMovimientoRechazadoNoMarcaNada() {
        val e = Servidor.estado
        val (shell, hoja) = abrirAlDia()
        val bloque = hoja.pieza<ViewGroup>(R.id.bloqueGastos)
        // Rows already covered by a movement offer no action button.
        assertFalse(filaEn(bloque, "Boleto de avión").pieza<View>(R.id.btnAccion).isShown)
        assertFalse(filaEn(bloque, "Exceso de equipaje").pieza<View>(R.id.btnAccion).isShown)
        val resumen = hoja.pieza<TextView>(R.id.textResumen).text.toString()

        filaEn(bloque, "Transporte en Cuba").pieza<View>(R.id.btnAccion).performClick()
        val anotar = hoja(shell, "anotar").requireView()
        anotar.pieza<EditText>(R.id.editMonto).setText("900")
        // A box name that matches no box makes the server reject the movement.
        anotar.pieza<AutoCompleteTextView>(R.id.editCaja).setText("Caja que no existe", false)
        anotar.pieza<View>(R.id.btnGuardarMovimiento).performClick()
        esperarAviso(shell.getString(R.string.aldia_error))
        // No movement is stored, the row still offers its action, and the summary is unchanged.
        assertTrue(e.movimientos.none { it.categoria == "Transporte" })
        assertTrue(filaEn(bloque, "Transporte en Cuba").pieza<View>(R.id.btnAccion).isShown)
        assertEquals(resumen, hoja.pieza<TextView>(R.id.textResumen).text.toString())
    }
}
