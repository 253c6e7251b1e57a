/*
 * Drives the encargos screen inside the team shell under EntregaRunner and checks both what the
 * form shows and what lands in the stub server's state. Each UI test starts through abrirEncargos,
 * which waits for the 180 MXN per kg trip rate before any field is filled, since every llevar
 * amount asserted below is computed from it. Rows are looked up again through filas after each
 * change, and the cobro sheet is reached through abrirCobro. Results are read straight from
 * Servidor.estado, which the tests also edit to set up cases. The last test skips the screen and
 * feeds EncargoPayload objects through PendingOperationRepository's queue directly.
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
import com.selrovan.entrega.equipo.PasosDelEquipo.tocarYEsperarDialogo
import com.selrovan.entrega.equipo.PasosDelEquipo.esperarPantalla
import com.selrovan.entrega.equipo.PasosDelEquipo.seguirEscribiendo
import com.selrovan.entrega.equipo.PasosDelEquipo.tocarCuadro
import com.selrovan.entrega.equipo.PasosDelEquipo.v
import com.selrovan.entrega.equipo.encargos.CerrarEncargoDialogFragment
import com.selrovan.entrega.equipo.encargos.EncargoFragment
import com.selrovan.entrega.equipo.encargos.EncargoPayload
import com.selrovan.entrega.equipo.encargos.LineaEncargoPayload
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.stubs.servidor.Encargo
import com.selrovan.entrega.stubs.servidor.LineaEncargo
import com.selrovan.entrega.stubs.servidor.Servidor
import com.selrovan.entrega.stubs.servidor.ahora
import com.selrovan.entrega.stubs.servidor.hoy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(EntregaRunner::class)
class EncargosTest {

    /**
     * A getter, not a stored value, so every use reads whatever Servidor.estado holds at that
     * moment rather than the object seen when the test class was built.
     */
    private val estado get() = Servidor.estado

    /**
     * Taps the Encargos tile on the bandeja and waits for EncargoFragment to be the shown screen.
     * It then waits until textCostoKg reports 180 MXN per kg for VIAJE-012, and returns the shell
     * and the fragment as a pair.
     */
    private fun abrirEncargos(): Pair<EquipoShellActivity, EncargoFragment> {
        val shell = abrirBandeja()
        tocarCuadro(shell, "Encargos")
        val encargo = esperarPantalla<EncargoFragment>(shell)
        Anfitrion.esperarQue {
            encargo.requireView().v<TextView>(R.id.textCostoKg).text.toString() == "Llevar 1 kg cuesta $180 MXN (viaje VIAJE-012)"
        }
        return shell to encargo
    }

    /**
     * Lists the line rows in bloqueEncargo in display order. Tests call it again after each change
     * instead of keeping a row, because adding a line repaints the rows.
     */
    private fun filas(form: View): List<View> {
        val bloque = form.v<LinearLayout>(R.id.bloqueEncargo)
        return (0 until bloque.childCount).map { bloque.getChildAt(it) }
    }

    /**
     * Fills every field of one line row. moneda is the spinner position; the tests below use 0 for
     * CUP, 1 for USD and 2 for MXN, as the saved monedaVenta values confirm.
     */
    private fun llenar(fila: View, que: String, cuantos: String, peso: String, costo: String, precio: String, moneda: Int) {
        fila.v<EditText>(R.id.editQueEs).setText(que)
        fila.v<EditText>(R.id.editCuantos).setText(cuantos)
        fila.v<EditText>(R.id.editPesoUnitario).setText(peso)
        fila.v<EditText>(R.id.editCostoUnitario).setText(costo)
        fila.v<EditText>(R.id.editPrecioVenta).setText(precio)
        fila.v<Spinner>(R.id.spinnerMoneda).setSelection(moneda)
    }

    private fun texto(v: View, id: Int) = v.v<TextView>(id).text.toString()

    /**
     * Taps btnCobrarPendiente and waits for CerrarEncargoDialogFragment in the fragment's child
     * manager; the returned view is the sheet's content, where the cobro fields live.
     */
    private fun abrirCobro(encargo: EncargoFragment): View {
        return tocarYEsperarDialogo<CerrarEncargoDialogFragment>(encargo.requireView().v(R.id.btnCobrarPendiente)) {
            encargo.childFragmentManager
        }.requireView()
    }

    @Test
    fun registrarUnEncargoConSuCuentaEnVivoLoSubeComoPendiente() {
        val (_, encargo) = abrirEncargos()
        val form = encargo.requireView()
        // Una línea vendida en dólares: 2 × 50 USD a 17.5 MXN = 1750; compra 2 × 600.5; llevar 3 kg × 180.
        llenar(filas(form)[0], "Zapatos deportivos", "2", "1.5", "600.5", "50", 1)
        // The line's profit takes both costs off the converted sale: 1750 − 1201 − 540 = 9. The
        // test waits for the text rather than reading it at once.
        Anfitrion.esperarQue { texto(filas(form)[0], R.id.textCuentaLinea) == "Llevarlo: $540 · ganancia: $9 MXN" }
        assertEquals("Peso: 3.0 kg", texto(form, R.id.textTotalPeso))
        // 2 × 600.5 = 1201, shown without decimals and with a thousands comma.
        assertEquals("Compra: $1,201 MXN", texto(form, R.id.textTotalCompra))
        assertEquals("Llevarlo: $540 MXN", texto(form, R.id.textTotalLlevar))
        assertEquals("Ganancia real: $9 MXN", texto(form, R.id.textGananciaReal))
        // The warning quotes only the sale minus the purchase, 1750 − 1201 = 549, before
        // transport.
        assertEquals("Venta menos compra da $549 MXN, pero llevarlo también cuesta", texto(form, R.id.textAviso))
        // Otra línea repinta las filas sin perder los decimales.
        form.v<View>(R.id.btnAnadirEncargo).performClick()
        assertEquals("600.5", filas(form)[0].v<EditText>(R.id.editCostoUnitario).text.toString())

        // Sobre las sugerencias de "67" se sigue tecleando su número: queda solo Pedro, y es él el elegido.
        val campo = form.v<AutoCompleteTextView>(R.id.editCliente)
        campo.setText("67")
        // The adapter is checked for null first; five suggestions must be listed and the popup
        // open before typing goes on.
        Anfitrion.esperarQue { campo.adapter != null && campo.adapter.count == 5 && campo.isPopupShowing }
        seguirEscribiendo(campo, "678")
        elegirOpcion(campo) { it.startsWith("Pedro Ramírez") }
        form.v<View>(R.id.btnGuardarEncargo).performClick()
        esperarAviso("Encargo guardado")

        // The seed holds one encargo, ENC-00001, so the saved one takes the next number.
        val nuevo = estado.encargos.getValue("ENC-00002")
        assertEquals("Pedro Ramírez", nuevo.cliente)
        // Neither the email nor the address was typed on the form; both are expected on the saved
        // record all the same.
        assertEquals("pedro.ramirez@correo.example", nuevo.correoCliente)
        assertEquals("Zapatos deportivos", nuevo.descripcion)
        assertEquals(hoy(), nuevo.fecha)
        assertEquals("A Cuba", nuevo.direccion)
        assertEquals("USD", nuevo.monedaVenta)
        assertEquals("Pendiente", nuevo.estado)
        val l = nuevo.lineas.single()
        // The line is stored with its raw figures: the 50 stays in USD and the 600.5 keeps its
        // decimal, with no conversion applied to what is saved.
        assertEquals(listOf<Any>("Zapatos deportivos", 2.0, 1.5, 600.5, "USD", 50.0),
            listOf(l.descripcion, l.cantidad, l.pesoUnitarioKg, l.costoUnitarioMxn, l.monedaVenta, l.precioUnitarioVenta))
    }

    @Test
    fun cobrarUnEncargoPendienteLoCierraEnLaCajaYDiceLaGanancia() {
        val (_, encargo) = abrirEncargos()
        // Balance before the cobro, so the check at the end can add exactly 830 to it.
        val usd = estado.cajas.getValue("Efectivo USD Oficina").saldo
        val hoja = abrirCobro(encargo)
        // El único pendiente queda elegido, con lo cotizado como total.
        Anfitrion.esperarQue { hoja.v<View>(R.id.textNoBajarDe).isShown }
        // The floor is purchase plus transport: 10,300 + 558 = 10,858 MXN.
        assertEquals("No bajar de $10,858 MXN (cuesta $10,300 + llevarlo $558)", texto(hoja, R.id.textNoBajarDe))
        assertEquals("Cotizado: 830 USD", texto(hoja, R.id.textCotizado))
        // The total field starts with the quoted amount, in the encargo's own currency.
        assertEquals("830", texto(hoja, R.id.editTotalCobrado))
        elegirOpcion(hoja.v(R.id.editCajaEncargo)) { it.startsWith("Efectivo USD Oficina") }
        hoja.v<EditText>(R.id.editNotasEncargo).setText("Pagó en efectivo")
        hoja.v<View>(R.id.btnCobrarEncargo).performClick()
        // 830 USD son 14,525 MXN; menos 10,300 de compra y 558 de llevarlo.
        esperarAviso("Cobrado 830 USD · ganancia $3,667 MXN")

        val cerrado = estado.encargos.getValue("ENC-00001")
        assertEquals("Cerrado", cerrado.estado)
        // total is nullable on the record; after the cobro it holds the 830 typed in USD.
        assertEquals(830.0, cerrado.total!!, 0.0)
        assertEquals("Efectivo USD Oficina", cerrado.caja)
        assertEquals("Pagó en efectivo", cerrado.notas)
        // The box gains the amount in dollars, 830, not the 14,525 MXN used for the profit.
        assertEquals(usd + 830.0, estado.cajas.getValue("Efectivo USD Oficina").saldo, 0.001)
        // Once the cobro succeeds the sheet is gone from the child fragment manager.
        Anfitrion.esperarQue { encargo.childFragmentManager.fragments.none { it is CerrarEncargoDialogFragment } }
    }

    @Test
    fun lasCuentasDeCadaLineaSeLlevanAPesosYElFormularioPideClienteYUnaLineaCompleta() {
        val (shell, encargo) = abrirEncargos()
        val form = encargo.requireView()
        // En CUP: 7200 CUP son 350 MXN (360 CUP por dólar, 17.5 MXN por dólar); 2 kg a 180 cuestan 360.
        llenar(filas(form)[0], "", "1", "2", "100", "7200", 0)
        // Profit is converted sale minus purchase minus transport: 350 − 1 × 100 − 360 = −110, and
        // a negative line is painted in status_error.
        Anfitrion.esperarQue { texto(filas(form)[0], R.id.textCuentaLinea) == "Llevarlo: $360 · ganancia: $-110 MXN" }
        assertEquals(ContextCompat.getColor(shell, R.color.status_error), filas(form)[0].v<TextView>(R.id.textCuentaLinea).currentTextColor)
        // En MXN y sin peso: no hay cuenta de llevarlo.
        form.v<View>(R.id.btnAnadirEncargo).performClick()
        // Second row in MXN: 3 × 50 = 150 bought, 3 × 80 = 240 sold, and no weight.
        llenar(filas(form)[1], "", "3", "", "50", "80", 2)
        // Totals across both rows: sales 350 + 240 = 590, purchase 100 + 150 = 250, transport 360
        // from row 0 only, so 590 − 250 − 360 = −20.
        Anfitrion.esperarQue { texto(form, R.id.textGananciaReal) == "Ganancia real: $-20 MXN" }
        assertEquals("Falta el peso para sacar la cuenta", texto(filas(form)[1], R.id.textCuentaLinea))
        // A row lacking weight is painted status_pending rather than status_error.
        assertEquals(ContextCompat.getColor(shell, R.color.status_pending), filas(form)[1].v<TextView>(R.id.textCuentaLinea).currentTextColor)
        // Only row 0 has weight: 1 × 2 kg.
        assertEquals("Peso: 2.0 kg", texto(form, R.id.textTotalPeso))
        assertEquals("Compra: $250 MXN", texto(form, R.id.textTotalCompra))
        assertEquals("Llevarlo: $360 MXN", texto(form, R.id.textTotalLlevar))
        assertEquals(ContextCompat.getColor(shell, R.color.status_error), form.v<TextView>(R.id.textGananciaReal).currentTextColor)
        // 590 − 250 = 340 before transport.
        assertEquals("Venta menos compra da $340 MXN, pero llevarlo también cuesta", texto(form, R.id.textAviso))

        val guardar = form.v<View>(R.id.btnGuardarEncargo)
        // The client is checked before the lines. Neither row has a name in editQueEs yet, so none
        // counts as complete.
        guardar.performClick()
        esperarAviso("Elige un cliente de la lista")
        elegirCliente(form.v(R.id.editCliente), "Carlos")
        guardar.performClick()
        esperarAviso("Agrega al menos una línea completa")
        // Both refused saves left the server with just the seeded encargo.
        assertEquals(1, estado.encargos.size)

        // Solo va la línea con nombre; su falta de peso se avisa sin frenar el guardado.
        filas(form)[1].v<EditText>(R.id.editQueEs).setText("Jabones")
        guardar.performClick()
        // The missing-weight warning comes first and the save still goes through.
        esperarAviso("Hay líneas sin peso: no se cuenta lo que cuesta llevarlas")
        esperarAviso("Encargo guardado")
        val nuevo = estado.encargos.values.last()
        assertEquals("Jabones", nuevo.descripcion)
        assertEquals("MXN", nuevo.monedaVenta)
        // Row 0, still without a name, is left out; the weightless row is stored with 0.0 kg.
        assertEquals(listOf("Jabones" to 0.0), nuevo.lineas.map { it.descripcion to it.pesoUnitarioKg })
    }

    @Test
    fun elCobroPideEncargoTotalYCajaYUnRechazoDelServidorSeMuestraComoLoEscribio() {
        // A second pending encargo, in MXN, added before the screen opens. The sheet then has two
        // to choose from and picks none by itself.
        estado.encargos["ENC-00009"] = Encargo(
            "ENC-00009", "Ana Torres", null, "Tenis", hoy(), "A Cuba", "MXN",
            listOf(LineaEncargo("Tenis", 1.0, 1.0, 800.0, "MXN", 1500.0)), "VIAJE-012", ahora(),
        )
        val (_, encargo) = abrirEncargos()
        val hoja = abrirCobro(encargo)
        val cual = hoja.v<AutoCompleteTextView>(R.id.editCualEncargo)
        // Two options: the seeded ENC-00001 and ENC-00009.
        Anfitrion.esperarQue { cual.adapter?.count == 2 }
        val cobrar = hoja.v<View>(R.id.btnCobrarEncargo)
        // Each press below checks one requirement, in this order: encargo, a total above zero,
        // then caja.
        cobrar.performClick()
        esperarAviso("Elige el encargo")

        elegirOpcion(cual) { it.startsWith("Ana Torres") }
        // Prefilled with the quote: 1 × 1500 MXN.
        assertEquals("1500", texto(hoja, R.id.editTotalCobrado))
        // Zero counts as no total.
        hoja.v<EditText>(R.id.editTotalCobrado).setText("0")
        cobrar.performClick()
        esperarAviso("Escribe el total cobrado")
        hoja.v<EditText>(R.id.editTotalCobrado).setText("1450")
        cobrar.performClick()
        esperarAviso("Elige la caja donde entra el cobro")
        elegirOpcion(hoja.v(R.id.editCajaEncargo)) { it.startsWith("Banco MXN") }

        // Otro compañero lo cobró mientras tanto.
        estado.encargos.getValue("ENC-00009").estado = "Cerrado"
        // The stub server now refuses the cobro, and its message is shown unchanged as the toast.
        cobrar.performClick()
        esperarAviso("El encargo ENC-00009 ya está cerrado")
        // After the refusal the button is usable again and the record keeps no total.
        assertTrue(cobrar.isEnabled)
        assertNull(estado.encargos.getValue("ENC-00009").total)
    }

    @Test
    fun elDespachoDeUnEncargoMandaSusLineasEnCadaMonedaYUnRechazoQuedaComoError() {
        // Only a session is set up; no screen is opened for this test.
        Anfitrion.sesionDe(PasosDelEquipo.OPERADOR)
        val cola = PendingOperationRepository(Anfitrion.app)
        val payload = EncargoPayload(
            "Lucía Fernández", null, "Celular, funda", "2026-02-03", "USD",
            listOf(
                LineaEncargoPayload("Celular", 1.0, 0.4, 3200.0, "USD", 260.0),
                LineaEncargoPayload("Funda", 2.0, 0.05, 80.5, "CUP", 2500.0),
            ),
        )
        // enqueue's result is handed straight to tryDispatchNow, and runBlocking holds the test
        // until the upload returns its UploadResult.
        val bien = runBlocking { cola.tryDispatchNow(cola.enqueue(PendingOperationRepository.TYPE_REGISTRAR_ENCARGO, payload)) }
        val nuevo = estado.encargos.getValue("ENC-00002")
        // On success the result carries the id the server gave, the next after the seeded
        // ENC-00001.
        assertEquals(UploadResult.Success("ENC-00002"), bien)
        // The payload sent a null email and no address; the server record has both.
        assertEquals("lucia.fernandez@correo.example", nuevo.correoCliente)
        assertEquals("A Cuba", nuevo.direccion)
        assertEquals("2026-02-03", nuevo.fecha)
        // Each line keeps its own sale currency, USD and CUP, under one encargo sold in USD.
        assertEquals(listOf("USD", "CUP"), nuevo.lineas.map { it.monedaVenta })
        // costoUnitarioMxn is stored as sent, with no rounding of 80.5.
        assertEquals(listOf(3200.0, 80.5), nuevo.lineas.map { it.costoUnitarioMxn })
        assertEquals(listOf(0.4, 0.05), nuevo.lineas.map { it.pesoUnitarioKg })

        val mal = runBlocking {
            cola.tryDispatchNow(cola.enqueue(PendingOperationRepository.TYPE_REGISTRAR_ENCARGO, payload.copy(cliente = "Nadie")))
        }
        // A client the server does not know, Nadie, yields a Failure whose message carries error
        // 417.
        assertEquals(UploadResult.Failure("No se pudo registrar el encargo (error 417)"), mal)
    }
}
