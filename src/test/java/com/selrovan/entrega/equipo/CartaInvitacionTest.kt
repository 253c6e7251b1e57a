/*
 * Covers the invitation-letter screen against the server stub: filling the form for a new
 * traveller, sharing and saving the produced PDF, the form's order of checks, reusing a registered
 * traveller, and the queued dispatch. The UI tests use the PasosDelEquipo helpers to open the
 * shell and wait for toasts. The last test calls PendingOperationRepository directly with
 * runBlocking to see each UploadResult. Letter names start at CARTA-00001 and the traveller counts
 * start at one in each test, so every test relies on a fresh stub state.
 */
package com.selrovan.entrega.equipo

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.selrovan.entrega.R
import com.selrovan.entrega.data.PendingOperationRepository
import com.selrovan.entrega.data.UploadResult
import com.selrovan.entrega.equipo.PasosDelEquipo.abrirBandeja
import com.selrovan.entrega.equipo.PasosDelEquipo.correr
import com.selrovan.entrega.equipo.PasosDelEquipo.esperarAviso
import com.selrovan.entrega.equipo.PasosDelEquipo.esperarPantalla
import com.selrovan.entrega.equipo.PasosDelEquipo.limpiarArranques
import com.selrovan.entrega.equipo.PasosDelEquipo.tocarCuadro
import com.selrovan.entrega.equipo.PasosDelEquipo.v
import com.selrovan.entrega.equipo.cartainvitacion.CartaInvitacionFragment
import com.selrovan.entrega.equipo.cartainvitacion.CartaInvitacionPayload
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.stubs.servidor.Servidor
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(EntregaRunner::class)
class CartaInvitacionTest {

    /**
     * Read on every access, so it follows whatever Servidor.estado is at that moment.
     */
    private val estado get() = Servidor.estado

    private fun abrirCarta(): Pair<EquipoShellActivity, View> {
        val shell = abrirBandeja()
        tocarCuadro(shell, "Carta de invitación")
        // Returns the shell with the form's root view, which later steps search by id.
        return shell to esperarPantalla<CartaInvitacionFragment>(shell).requireView()
    }

    /** Toca el campo de fecha y elige el día en el calendario. */
    private fun fecha(campo: View, anio: Int, mes: Int, dia: Int) {
        campo.performClick()
        // Assumes the tap opened a DatePickerDialog as the latest dialog; its month is zero-based,
        // so mes 2 is March.
        val calendario = ShadowDialog.getLatestDialog() as DatePickerDialog
        calendario.updateDate(anio, mes, dia)
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the pick be processed before the caller reads the field or taps again.
        correr()
    }

    @Test
    fun crearUnaCartaParaUnViajeroNuevoYCompartirOGuardarSuPdf() {
        val (shell, form) = abrirCarta()
        form.v<EditText>(R.id.editNombreCompleto).setText("Elena Ruiz Gómez")
        form.v<EditText>(R.id.editPasaporte).setText("M7654321")
        form.v<EditText>(R.id.editRelacion).setText("Prima")
        form.v<EditText>(R.id.editCorreo).setText("elena.ruiz@correo.example")
        fecha(form.v(R.id.textFechaEntrada), 2027, 2, 10)
        fecha(form.v(R.id.textFechaSalida), 2027, 2, 24)
        // Month 2 is March, so the field shows 10/03/2027 and the letter stores 2027-03-10.
        assertEquals("10/03/2027", form.v<TextView>(R.id.textFechaEntrada).text.toString())
        form.v<View>(R.id.btnEnviar).performClick()
        // After a successful send the form group hides and the ready buttons show.
        Anfitrion.esperarQue { form.v<View>(R.id.groupReadyButtons).isShown }
        assertTrue(!form.v<View>(R.id.groupForm).isShown)

        val viajero = estado.viajeros.getValue("Elena Ruiz Gómez")
        assertEquals(listOf("M7654321", "Prima", "elena.ruiz@correo.example"), listOf(viajero.pasaporte, viajero.relacion, viajero.correo))
        // The first letter made in this test is named CARTA-00001 and keeps the traveller's email.
        val carta = estado.cartas.getValue("CARTA-00001")
        assertEquals(listOf("Elena Ruiz Gómez", "elena.ruiz@correo.example", "2027-03-10", "2027-03-24"),
            listOf(carta.viajero, carta.correoViajero, carta.fechaEntrada, carta.fechaSalida))
        val pdf = File(shell.cacheDir, "cartas/CARTA-00001.pdf")
        // The PDF is cached under the cache directory, named after the letter. Its first four
        // bytes must be the PDF header.
        assertEquals("%PDF", String(pdf.readBytes().copyOf(4)))

        // Clears earlier starts, so nextStartedActivity below is the share chooser.
        limpiarArranques(shell)
        form.v<View>(R.id.btnCompartir).performClick()
        val selector = shadowOf(shell).nextStartedActivity
        // Sharing goes through a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, selector.action)
        @Suppress("DEPRECATION")
        val enviar = selector.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, enviar.action)
        assertEquals("application/pdf", enviar.type)
        @Suppress("DEPRECATION")
        assertEquals(Uri.parse("content://com.selrovan.entrega.fileprovider/cartas/CARTA-00001.pdf"), enviar.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertTrue(enviar.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        form.v<View>(R.id.btnGuardar).performClick()
        // Saving asks the system document picker for a place and proposes the letter's file name
        // as the title.
        val elegir = shadowOf(shell).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, elegir.intent.action)
        assertEquals("CARTA-00001.pdf", elegir.intent.getStringExtra(Intent.EXTRA_TITLE))
        // El documento que el usuario eligió en el selector del sistema.
        val destino = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FCARTA-00001.pdf")
        val escrito = ByteArrayOutputStream()
        // Whatever the app writes to destino through the content resolver lands in this in-memory
        // stream, so the test can read the saved bytes.
        shadowOf(shell.contentResolver).registerOutputStream(destino, escrito)
        // Delivers the picker's result as if the user had chosen destino.
        shadowOf(shell).receiveResult(elegir.intent, Activity.RESULT_OK, Intent().setData(destino))
        esperarAviso("PDF guardado")
        // The saved file must match the cached PDF byte for byte.
        assertTrue(escrito.toByteArray().contentEquals(pdf.readBytes()))
    }

    @Test
    fun laCartaPideCorreoFechasYDatosDelViajeroYConUnoYaRegistradoNoCreaOtro() {
        val (_, form) = abrirCarta()
        val enviar = form.v<View>(R.id.btnEnviar)
        // With every field empty, the email is checked first.
        enviar.performClick()
        esperarAviso("Escribe el correo")
        // A blank email counts as missing.
        form.v<EditText>(R.id.editCorreo).setText("   ")
        enviar.performClick()
        esperarAviso("Escribe el correo")
        form.v<EditText>(R.id.editCorreo).setText("otro@correo.example")
        enviar.performClick()
        // The dates are checked next, and one date alone is not enough.
        esperarAviso("Elige las fechas de entrada y salida")
        fecha(form.v(R.id.textFechaEntrada), 2027, 5, 1)
        enviar.performClick()
        esperarAviso("Elige las fechas de entrada y salida")
        fecha(form.v(R.id.textFechaSalida), 2027, 5, 20)
        form.v<EditText>(R.id.editNombreCompleto).setText("Raúl Díaz")
        form.v<EditText>(R.id.editRelacion).setText("Tío")
        enviar.performClick()
        // The passport is still empty, so the new traveller's fields are refused last and nothing
        // is created.
        esperarAviso("Llena nombre, pasaporte y parentesco")
        // Still only the seeded traveller.
        assertEquals(1, estado.viajeros.size)

        // Un viajero ya registrado: su correo llena el campo vacío.
        form.v<EditText>(R.id.editCorreo).setText("")
        form.v<View>(R.id.btnViajeroExistente).performClick()
        Anfitrion.esperarQue { form.v<EditText>(R.id.editCorreo).text.toString() == "roberto.diaz@correo.example" }
        // With an existing traveller chosen, the new-traveller fields hide, and the send below
        // succeeds although the passport is still empty.
        assertTrue(!form.v<View>(R.id.groupViajeroNuevo).isShown)
        enviar.performClick()
        Anfitrion.esperarQue { form.v<View>(R.id.groupReady).isShown }
        // No second traveller was created.
        assertEquals(1, estado.viajeros.size)
        val carta = estado.cartas.values.single()
        assertEquals("Roberto Díaz Pérez", carta.viajero)
        assertEquals("roberto.diaz@correo.example", carta.correoViajero)
        // The dates picked earlier (month 5, day 1) carry over as 2027-06-01.
        assertEquals("2027-06-01", carta.fechaEntrada)
        // The stub records an email to the traveller whose subject contains the letter's name.
        assertTrue(estado.correos.any { it.para == "roberto.diaz@correo.example" && it.asunto.contains(carta.name) })
    }

    @Test
    fun elDespachoDeLaCartaCreaElViajeroNuevoAntesYNoSaleSinSusDatos() {
        // Only a session is set; no screen opens, and the queue is driven directly.
        Anfitrion.sesionDe(PasosDelEquipo.OPERADOR)
        val cola = PendingOperationRepository(Anfitrion.app)
        // Enqueues a letter creation and dispatches it at once, returning its UploadResult.
        fun despachar(p: CartaInvitacionPayload) =
            runBlocking { cola.tryDispatchNow(cola.enqueue(PendingOperationRepository.TYPE_CREAR_CARTA_INVITACION, p)) }

        // A null first argument with a name in the second asks for a new traveller. A blank
        // passport makes it fail before anything is created.
        val sinPasaporte = CartaInvitacionPayload(null, "Iván Soto", " ", "Amigo", null, "ivan@correo.example", "2027-01-10", "2027-01-20")
        assertEquals(UploadResult.Failure("Faltan datos del viajero nuevo"), despachar(sinPasaporte))
        assertEquals(1, estado.viajeros.size)
        // Neither the traveller nor the letter was created.
        assertTrue(estado.cartas.isEmpty())

        // Se llama igual que uno que ya existe: el servidor le da otro nombre y la carta va con ese.
        val tocayo = CartaInvitacionPayload(null, "Roberto Díaz Pérez", "X9999999", "Primo", null, "rdp@correo.example", "2027-01-10", "2027-01-20")
        // On success the result carries the letter's name.
        assertEquals(UploadResult.Success("CARTA-00001"), despachar(tocayo))
        assertEquals("Roberto Díaz Pérez - 1", estado.cartas.getValue("CARTA-00001").viajero)
        assertEquals("X9999999", estado.viajeros.getValue("Roberto Díaz Pérez - 1").pasaporte)

        val alReves = CartaInvitacionPayload("Roberto Díaz Pérez", null, null, null, null, "roberto.diaz@correo.example", "2027-01-20", "2027-01-10")
        // The exit date comes before the entry date. The refusal surfaces as the fallback text
        // with status 417.
        assertEquals(UploadResult.Failure("No se pudo crear la carta (error 417)"), despachar(alReves))
        // Still two travellers: the existing one was used, not created again.
        assertEquals(2, estado.viajeros.size)

        // A new traveller whose carta is refused: each retry of the queued row reuses him.
        val nuevoAlReves = CartaInvitacionPayload(null, "Iván Soto", "K1234567", "Amigo", null, "ivan@correo.example", "2027-01-20", "2027-01-10")
        // Enqueued once and dispatched twice by id, as retries of the same queued row.
        val id = runBlocking { cola.enqueue(PendingOperationRepository.TYPE_CREAR_CARTA_INVITACION, nuevoAlReves) }
        repeat(2) { assertEquals(UploadResult.Failure("No se pudo crear la carta (error 417)"), runBlocking { cola.tryDispatchNow(id) }) }
        // Only one Iván Soto was added across both attempts; the earlier Iván Soto payload failed
        // before creating him.
        assertEquals(3, estado.viajeros.size)
    }
}
