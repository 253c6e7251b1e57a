/*
 * Tests the remittance screens. These are the list with its pending, delivered and all filters and
 * totals, the new-remittance form, the delivery sheet that pays out from a box in the delivered
 * currency, the daily-price sheet with its bulletin, and the offline queue. Navigation and waiting
 * go through PasosDelEquipo, while the private helpers find list rows by client name. Several
 * tests change Servidor.estado before or during a step (balances, inactive boxes, an already
 * delivered remittance) to reach server-side branches, then check both the toast and the server's
 * records. The queue test also reads the local pending-operation table and runs the app's
 * scheduled work through WorkManager's test driver.
 */
package com.selrovan.entrega.equipo

import android.content.DialogInterface
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.selrovan.entrega.R
import com.selrovan.entrega.data.AppDatabase
import com.selrovan.entrega.data.SyncStatus
import com.selrovan.entrega.equipo.PasosDelEquipo.abrirBandeja
import com.selrovan.entrega.equipo.PasosDelEquipo.elegirCliente
import com.selrovan.entrega.equipo.PasosDelEquipo.elegirOpcion
import com.selrovan.entrega.equipo.PasosDelEquipo.esperarAviso
import com.selrovan.entrega.equipo.PasosDelEquipo.tocarYEsperarDialogo
import com.selrovan.entrega.equipo.PasosDelEquipo.esperarPantalla
import com.selrovan.entrega.equipo.PasosDelEquipo.tocarCuadro
import com.selrovan.entrega.equipo.PasosDelEquipo.v
import com.selrovan.entrega.equipo.remesas.EntregarRemesaDialogFragment
import com.selrovan.entrega.equipo.remesas.ListaRemesasFragment
import com.selrovan.entrega.equipo.remesas.PrecioDelDiaDialogFragment
import com.selrovan.entrega.equipo.remesas.RemesaFragment
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.registro.FotoCaptureActivity
import com.selrovan.entrega.stubs.servidor.Caja
import com.selrovan.entrega.stubs.servidor.Servidor
import com.selrovan.entrega.stubs.servidor.hoy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// Una pantalla alta, para que las listas muestren todas sus filas.
@Config(qualifiers = "w411dp-h1400dp")
@RunWith(EntregaRunner::class)
class RemesasTest {

    /**
     * A getter, so Servidor.estado is read on every access instead of being stored.
     */
    private val estado get() = Servidor.estado

    private fun abrirLista(): Pair<EquipoShellActivity, ListaRemesasFragment> {
        val shell = abrirBandeja()
        tocarCuadro(shell, "Remesas")
        val lista = esperarPantalla<ListaRemesasFragment>(shell)
        // Non-empty rows mark the list as loaded.
        Anfitrion.esperarQue { filas(lista).isNotEmpty() }
        return shell to lista
    }

    /**
     * Only rows currently laid out as children are returned; the tall-screen qualifier lets every
     * row be laid out.
     */
    private fun filas(lista: ListaRemesasFragment): List<View> {
        val r = lista.requireView().v<RecyclerView>(R.id.recyclerRemesas)
        return (0 until r.childCount).map { r.getChildAt(it) }
    }

    /**
     * Polls until a row with exactly this client name appears, keeping it in f as a side effect,
     * since rows can arrive after the screen shows.
     */
    private fun fila(lista: ListaRemesasFragment, cliente: String): View {
        var f: View? = null
        Anfitrion.esperarQue {
            filas(lista).firstOrNull { it.v<TextView>(R.id.textCliente).text.toString() == cliente }.also { f = it } != null
        }
        return f!!
    }

    /**
     * The delivery sheet is a DialogFragment in the list's parent fragment manager; this clicks
     * the row's deliver button and returns the new sheet's root view.
     */
    private fun abrirEntrega(lista: ListaRemesasFragment, cliente: String): View {
        return tocarYEsperarDialogo<EntregarRemesaDialogFragment>(fila(lista, cliente).v(R.id.btnEntregar)) { lista.parentFragmentManager }
            .requireView()
    }

    @Test
    fun laListaFiltraPendientesEntregadasYTodasConElTotalPendienteYElPrecio() {
        val shell = abrirBandeja()
        // La pestaña Remesas de la barra de abajo.
        shell.window.decorView.v<View>(R.id.listaRemesasFragment).performClick()
        val lista = esperarPantalla<ListaRemesasFragment>(shell)
        val vista = lista.requireView()
        // The default filter shows the pending ones: two, totalling 5,000 MXN, with no price set
        // for today.
        Anfitrion.esperarQue { vista.v<TextView>(R.id.textPendientesCantidad).text.toString() == "2 remesas sin entregar" }
        assertEquals("$5,000 MXN esperando entrega", vista.v<TextView>(R.id.textPendientesMonto).text.toString())
        assertEquals("Falta el precio de hoy", vista.v<TextView>(R.id.textPrecioHoy).text.toString())
        assertEquals(setOf("Lucía Fernández", "María González"), filas(lista).map { it.v<TextView>(R.id.textCliente).text.toString() }.toSet())
        // The row shows both amounts; 39,000 / 2,000 is 19.5 CUP per MXN, and 39,000 CUP is what
        // the delivery test pays out.
        assertEquals("2,000 MXN → 39,000 CUP", fila(lista, "María González").v<TextView>(R.id.textMontos).text.toString())

        vista.v<View>(R.id.btnEntregadas).performClick()
        Anfitrion.esperarQue {
            filas(lista).map { it.v<TextView>(R.id.textCliente).text.toString() } == listOf("Pedro Ramírez")
        }
        // single() also proves that the delivered filter shows exactly one row.
        val pagada = filas(lista).single()
        assertEquals("Entregada", pagada.v<TextView>(R.id.chipEstadoRemesa).text.toString())
        assertFalse(pagada.v<View>(R.id.btnEntregar).isShown)

        vista.v<View>(R.id.btnTodas).performClick()
        // "Todas" shows the 2 pending and the 1 delivered.
        Anfitrion.esperarQue { filas(lista).size == 3 }
    }

    @Test
    fun registrarUnaRemesaLaSubeCobraEnLaCajaYSaleEnLaLista() {
        val (shell, lista) = abrirLista()
        // USD balance before saving, to measure the credit.
        val usd = estado.cajas.getValue("Efectivo USD Oficina").saldo
        lista.requireView().v<View>(R.id.fabNuevaRemesa).performClick()
        val form = esperarPantalla<RemesaFragment>(shell).requireView()

        // Se cobra en dólares: la única caja de cobro en USD queda elegida sola.
        form.v<Spinner>(R.id.spinnerMonedaCobrada).setSelection(1)
        // Position 1 is the second entry in each spinner; the saved record shows "USD" for both
        // currencies.
        form.v<Spinner>(R.id.spinnerMonedaEntregada).setSelection(1)
        val caja = form.v<AutoCompleteTextView>(R.id.editCajaCobroRemesa)
        // With a single USD collecting box the field fills on its own; waiting for it also
        // confirms that the currency change has been applied.
        Anfitrion.esperarQue { caja.text.toString().startsWith("Efectivo USD Oficina") }
        // "Ana" is typed and the first suggestion is taken; the record later names Ana Torres.
        elegirCliente(form.v(R.id.editCliente), "Ana")
        form.v<EditText>(R.id.editNombreReceptor).setText("Marta Torres")
        form.v<EditText>(R.id.editMontoMxn).setText("1000")
        form.v<EditText>(R.id.editTasa).setText("20")
        form.v<View>(R.id.btnGuardar).performClick()
        // This client has no email, so the toast says no notice will be sent.
        esperarAviso("Remesa registrada. El cliente no tiene correo: no recibirá aviso.")

        val otraVez = esperarPantalla<ListaRemesasFragment>(shell)
        Anfitrion.esperarQue {
            otraVez.requireView().v<TextView>(R.id.textPendientesCantidad).text.toString() == "3 remesas sin entregar"
        }
        fila(otraVez, "Ana Torres")
        val r = estado.remesas.values.single { it.receptor == "Marta Torres" }
        assertEquals("Ana Torres", r.cliente)
        // No receiver phone was typed, so it is stored as null.
        assertNull(r.telefonoReceptor)
        assertEquals(1000.0, r.montoMxn, 0.0)
        assertEquals(20.0, r.tasa, 0.0)
        assertEquals("USD", r.monedaCobrada)
        assertEquals("USD", r.monedaEntregada)
        assertEquals(hoy(), r.fecha)
        assertEquals("Efectivo USD Oficina", r.cajaCobro)
        // 1000 MXN a 17.5 MXN por dólar entran a la caja en dólares.
        assertEquals(usd + 57.14, estado.cajas.getValue("Efectivo USD Oficina").saldo, 0.001)
        // Pasó por la cola y quedó enviada.
        val enviadas = runBlocking { AppDatabase.getInstance(shell).pendingOperationDao().getByStatus(SyncStatus.ENVIADA) }
        // Even a remittance uploaded at once passes through the local pending-operation table,
        // ending as ENVIADA with type CREAR_REMESA; it is found by the receiver's name in its JSON
        // payload.
        assertEquals("CREAR_REMESA", enviadas.single { "Marta Torres" in it.payloadJson }.type)
    }

    @Test
    fun entregarUnaRemesaSubeLaFotoDelComprobanteYPagaDesdeLaCajaDeEsaMoneda() {
        val (shell, lista) = abrirLista()
        // CUP balance before delivery, to measure the payout.
        val cup = estado.cajas.getValue("Efectivo CUP Habana").saldo
        val hoja = abrirEntrega(lista, "María González")
        // Solo se ofrecen las cajas que pagan en CUP, la moneda que se entrega; con una sola, ya queda elegida.
        val caja = hoja.v<AutoCompleteTextView>(R.id.editCajaEntrega)
        Anfitrion.esperarQue { caja.text.toString().startsWith("Efectivo CUP Habana") }
        // Only the box paying in CUP is offered, so the adapter holds just that one and it is
        // preselected.
        assertEquals(1, caja.adapter.count)
        assertEquals("39,000 CUP", hoja.v<TextView>(R.id.textCuantoEntrega).text.toString())

        hoja.v<View>(R.id.btnFotoComprobante).performClick()
        // The photo button starts FotoCaptureActivity for a result in COMPROBANTE mode;
        // Anfitrion.fotografiar answers that intent and returns the file whose bytes are compared
        // with the upload.
        val camara = shadowOf(shell).nextStartedActivityForResult
        assertEquals(FotoCaptureActivity::class.java.name, camara.intent.component!!.className)
        assertEquals("COMPROBANTE", camara.intent.getStringExtra(FotoCaptureActivity.EXTRA_MODO))
        val foto = Anfitrion.fotografiar(shell, camara.intent)
        // The preview becomes visible once the result comes back.
        assertTrue(hoja.v<View>(R.id.imagenComprobante).isShown)

        hoja.v<View>(R.id.btnConfirmarEntrega).performClick()
        esperarAviso("Remesa entregada")
        val r = estado.remesas.getValue("REM-00001")
        // entregado is an Int flag, set to 1 on delivery.
        assertEquals(1, r.entregado)
        assertEquals("Efectivo CUP Habana", r.cajaEntrega)
        // The box pays out the whole 39,000 CUP.
        assertEquals(cup - 39000.0, estado.cajas.getValue("Efectivo CUP Habana").saldo, 0.001)
        // The upload is found among the server's files by the URL stored in the remittance's foto.
        val subida = estado.archivos.values.single { it.fileUrl == r.foto }
        assertTrue("el comprobante se sube privado", subida.privado)
        assertTrue(subida.bytes.contentEquals(foto.readBytes()))
        // The pending count drops from 2 to 1.
        Anfitrion.esperarQue { lista.requireView().v<TextView>(R.id.textPendientesCantidad).text.toString() == "1 remesa sin entregar" }
    }

    @Test
    fun laEntregaAvisaSinBloquearSiLaCajaNoAlcanzaPideCajaYDiceSiYaEstabaEntregada() {
        // The Habana box is left with 100 CUP, well below the 39,000 due, and a second CUP box is
        // added so that two are offered.
        estado.cajas.getValue("Efectivo CUP Habana").saldo = 100.0
        estado.cajas["Efectivo CUP Santiago"] = Caja("Efectivo CUP Santiago", "CUP", "Cuba", "Efectivo", 500000.0, true, false, true)
        val (_, lista) = abrirLista()

        // Dos cajas en CUP: hay que elegir una.
        var hoja = abrirEntrega(lista, "María González")
        val caja = hoja.v<AutoCompleteTextView>(R.id.editCajaEntrega)
        // With two CUP boxes, neither is preselected.
        Anfitrion.esperarQue { caja.adapter?.count == 2 }
        hoja.v<View>(R.id.btnConfirmarEntrega).performClick()
        esperarAviso("Elige la caja de donde sale el dinero")
        // The missing box is caught on the phone, and the server's record is untouched.
        assertEquals(0, estado.remesas.getValue("REM-00001").entregado)

        // La caja no alcanza: se avisa, y la entrega sigue.
        elegirOpcion(caja) { it.startsWith("Efectivo CUP Habana") }
        // The warning quotes the box's 100 CUP, but the confirm button stays enabled.
        assertEquals("Ojo: la caja solo tiene 100 CUP", hoja.v<TextView>(R.id.textAvisoCaja).text.toString())
        assertTrue(hoja.v<View>(R.id.textAvisoCaja).isShown)
        assertTrue(hoja.v<View>(R.id.btnConfirmarEntrega).isEnabled)
        hoja.v<View>(R.id.btnConfirmarEntrega).performClick()
        esperarAviso("Remesa entregada")
        // The box may go negative: 100 − 39,000 = −38,900.
        assertEquals(100.0 - 39000.0, estado.cajas.getValue("Efectivo CUP Habana").saldo, 0.001)

        // Otro compañero la entregó mientras tanto.
        hoja = abrirEntrega(lista, "Lucía Fernández")
        Anfitrion.esperarQue { hoja.v<AutoCompleteTextView>(R.id.editCajaEntrega).text.toString().startsWith("Efectivo USD Habana") }
        // The remittance is marked delivered on the server after the sheet has loaded, so only the
        // server can notice.
        estado.remesas.getValue("REM-00003").entregado = 1
        hoja.v<View>(R.id.btnConfirmarEntrega).performClick()
        esperarAviso("Ya estaba entregada")
    }

    @Test
    fun sinCajaEnLaMonedaEntregadaNoSePuedePagarYUnRechazoDelServidorSeMuestraComoLoEscribio() {
        // With the only USD box inactive, no box can pay Lucía's USD remittance.
        estado.cajas.getValue("Efectivo USD Habana").activa = false
        val (shell, lista) = abrirLista()

        val sinCaja = abrirEntrega(lista, "Lucía Fernández")
        Anfitrion.esperarQue { sinCaja.v<View>(R.id.textAvisoCaja).isShown }
        assertEquals("No hay caja en USD para pagar", sinCaja.v<TextView>(R.id.textAvisoCaja).text.toString())
        // The sheet disables confirming rather than sending a request that cannot be paid.
        assertFalse(sinCaja.v<View>(R.id.btnConfirmarEntrega).isEnabled)
        // Closes the open sheet before another row's sheet is opened.
        lista.parentFragmentManager.fragments.filterIsInstance<EntregarRemesaDialogFragment>().forEach { it.dismiss() }

        val hoja = abrirEntrega(lista, "María González")
        Anfitrion.esperarQue { hoja.v<AutoCompleteTextView>(R.id.editCajaEntrega).text.toString().startsWith("Efectivo CUP Habana") }
        // The box is deactivated after the sheet picked it, so the phone's checks pass and the
        // server refuses, naming the box.
        estado.cajas.getValue("Efectivo CUP Habana").activa = false
        hoja.v<View>(R.id.btnConfirmarEntrega).performClick()
        esperarAviso("La caja Efectivo CUP Habana no está activa")
        // After the refusal the button is enabled again, so the user can retry.
        assertTrue(hoja.v<View>(R.id.btnConfirmarEntrega).isEnabled)

        // The phone turns with the sheet open: the list is built again and the sheet closes.
        Anfitrion.girar(shell)
    }

    @Test
    fun elFormularioDeRemesaPideClienteReceptorMontoTasaYCaja() {
        val (shell, lista) = abrirLista()
        lista.requireView().v<View>(R.id.fabNuevaRemesa).performClick()
        val form = esperarPantalla<RemesaFragment>(shell).requireView()
        val guardar = form.v<View>(R.id.btnGuardar)

        guardar.performClick()
        // Validation starts with the client.
        esperarAviso("Elige un cliente de la lista")
        elegirCliente(form.v(R.id.editCliente), "Pedro")
        guardar.performClick()
        esperarAviso(shell.getString(R.string.remesa_error_receptor))
        form.v<EditText>(R.id.editNombreReceptor).setText("Jorge Ramírez")
        // Blank, zero, negative and a comma decimal are each refused with the amount message.
        for (monto in listOf("", "0", "-5", "1,5")) {
            form.v<EditText>(R.id.editMontoMxn).setText(monto)
            guardar.performClick()
            esperarAviso(shell.getString(R.string.remesa_error_monto))
        }
        form.v<EditText>(R.id.editMontoMxn).setText("1500")
        form.v<EditText>(R.id.editTasa).setText("0")
        guardar.performClick()
        // A rate of zero is refused.
        esperarAviso(shell.getString(R.string.remesa_error_tasa))
        form.v<EditText>(R.id.editTasa).setText("19.5")
        // Dos cajas de cobro en MXN: ninguna elegida todavía.
        Anfitrion.esperarQue { form.v<AutoCompleteTextView>(R.id.editCajaCobroRemesa).adapter?.count == 2 }
        guardar.performClick()
        esperarAviso("Elige la caja donde entra el cobro")
        // The server still holds its 3 remittances and the form is still resumed, so no refused
        // save leaves the screen.
        assertEquals(3, estado.remesas.size)
        assertTrue(esperarPantalla<RemesaFragment>(shell).isResumed)
    }

    @Test
    fun unaRemesaQueElServidorRechazaQuedaEnLaColaYElTrabajoLaSubeDespues() {
        val (shell, lista) = abrirLista()
        lista.requireView().v<View>(R.id.fabNuevaRemesa).performClick()
        val form = esperarPantalla<RemesaFragment>(shell).requireView()
        // "Luc" resolves to Lucía Fernández, whose email later appears on the remittance.
        elegirCliente(form.v(R.id.editCliente), "Luc")
        form.v<EditText>(R.id.editNombreReceptor).setText("Nora Fernández")
        form.v<EditText>(R.id.editTelefonoReceptor).setText("+53 5 567 3344")
        form.v<EditText>(R.id.editMontoMxn).setText("800")
        form.v<EditText>(R.id.editTasa).setText("19.5")
        elegirOpcion(form.v(R.id.editCajaCobroRemesa)) { it.startsWith("Efectivo MXN Oficina") }
        // La caja se cierra en el servidor antes de que llegue la remesa.
        estado.cajas.getValue("Efectivo MXN Oficina").activa = false
        form.v<View>(R.id.btnGuardar).performClick()
        // The server's refusal does not lose the remittance: it is kept on the phone and the app
        // goes back to the list.
        esperarAviso("Remesa guardada en el teléfono; se subirá cuando haya internet.")
        esperarPantalla<ListaRemesasFragment>(shell)

        val dao = AppDatabase.getInstance(shell).pendingOperationDao()
        // The queued operation is in ERROR, with the server's status code in lastError, and the
        // server has no such remittance yet.
        val op = runBlocking { dao.getByStatus(SyncStatus.ERROR) }.single { "Nora Fernández" in it.payloadJson }
        assertEquals("CREAR_REMESA", op.type)
        assertEquals("No se pudo registrar la remesa (error 417)", op.lastError)
        assertTrue(estado.remesas.values.none { it.receptor == "Nora Fernández" })

        // Vuelve la caja; el trabajo que dejó programado la app sube la remesa.
        estado.cajas.getValue("Efectivo MXN Oficina").activa = true
        // The app enqueued unique work under this name, and exactly one WorkInfo exists for it.
        val trabajo = WorkManager.getInstance(shell).getWorkInfosForUniqueWork("operaciones_sync_inmediato").get().single()
        // Marking its constraints met lets WorkManager's test setup run the work now.
        WorkManagerTestInitHelper.getTestDriver(shell)!!.setAllConstraintsMet(trabajo.id)
        Anfitrion.esperarQue {
            WorkManager.getInstance(shell).getWorkInfoById(trabajo.id).get()!!.state == WorkInfo.State.SUCCEEDED
        }
        // The same operation, looked up by id, is now ENVIADA.
        assertEquals(SyncStatus.ENVIADA, runBlocking { dao.getById(op.id) }!!.status)
        val r = estado.remesas.values.single { it.receptor == "Nora Fernández" }
        assertEquals("+53 5 567 3344", r.telefonoReceptor)
        // The client's email comes from the client record; it was never typed.
        assertEquals("lucia.fernandez@correo.example", r.correoCliente)
        assertEquals("Efectivo MXN Oficina", r.cajaCobro)
    }

    @Test
    fun elPrecioDelDiaSeGuardaSeProbaraYElBoletinRealSaleUnaVezTrasConfirmar() {
        val (_, lista) = abrirLista()
        val vista = lista.requireView()
        val hoja = tocarYEsperarDialogo<PrecioDelDiaDialogFragment>(vista.v(R.id.tarjetaPrecio)) { lista.parentFragmentManager }
            .requireView()
        // Waits for the market rate to load before checking the sheet.
        Anfitrion.esperarQue { hoja.v<TextView>(R.id.textMercado).text.toString() == "Mercado: 20.57 CUP por MXN" }
        assertEquals("El boletín de hoy no ha salido", hoja.v<TextView>(R.id.textEstadoBoletin).text.toString())
        hoja.v<View>(R.id.btnGuardarPrecio).performClick()
        // Saving with an empty price is refused.
        esperarAviso("Escribe el precio")

        hoja.v<EditText>(R.id.editPrecio).setText("19,5")
        // (20.57 − 19.5) / 20.57 = 1.07 / 20.57 ≈ 0.052, shown as 5.2%; this field accepts the
        // comma in "19,5", unlike the amount field of the remittance form.
        assertEquals("5.2% por debajo del mercado", hoja.v<TextView>(R.id.textMargen).text.toString())
        hoja.v<EditText>(R.id.editNota).setText("Precio del jueves")
        hoja.v<View>(R.id.btnGuardarPrecio).performClick()
        esperarAviso("Precio guardado")
        // The price is stored under today's date.
        val precio = estado.precios.getValue(hoy())
        assertEquals(19.5, precio.cupPorMxn, 0.0)
        assertEquals("Precio del jueves", precio.nota)
        // Al volver a pintar, el precio se ve como se guardó.
        Anfitrion.esperarQue { hoja.v<View>(R.id.btnGuardarPrecio).isEnabled }
        assertEquals("19.5", hoja.v<EditText>(R.id.editPrecio).text.toString())
        // With a price set for today, the list card offers "Cambiar".
        Anfitrion.esperarQue { vista.v<TextView>(R.id.textPrecioAccion).text.toString() == "Cambiar" }

        // Email count before, so that only the new messages are checked.
        val antes = estado.correos.size
        hoja.v<View>(R.id.btnProbarBoletin).performClick()
        esperarAviso("Prueba enviada a 1 correo(s)")
        // The test send goes only to the operator's address and does not mark the bulletin as
        // sent.
        assertEquals(listOf("operador@yohana.example"), estado.correos.drop(antes).map { it.para })
        assertEquals(0, precio.boletinEnviado)

        hoja.v<View>(R.id.btnEnviarBoletin).performClick()
        val confirmar = ShadowDialog.getLatestDialog() as AlertDialog
        // The send button only opens a confirmation; nothing has gone out yet.
        assertEquals(0, precio.boletinEnviado)
        confirmar.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        esperarAviso("Boletín enviado a 4 correo(s)")
        Anfitrion.esperarQue { hoja.v<TextView>(R.id.textEstadoBoletin).text.toString() == "El boletín ya salió a 4 correo(s)" }
        // After confirming, the bulletin goes to 4 addresses, the send button is disabled and
        // boletinEnviado becomes 1, so it cannot be sent twice from here.
        assertFalse(hoja.v<View>(R.id.btnEnviarBoletin).isEnabled)
        assertEquals(1, precio.boletinEnviado)
    }
}
