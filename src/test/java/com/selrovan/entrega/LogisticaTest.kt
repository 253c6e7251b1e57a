/*
 * Exercises LogisticaActivity by tapping views found by their exact text, and checks each result
 * both on screen and in Servidor.estado. Team members reach the screen from a home tile or the
 * toolbar menu. Delivery drivers reach it from a home button that opens straight on one package.
 * Most actions go to the server and reload the open package, so the helpers wait for the
 * activity's busy flag to clear before reading texts. Scanning goes through CaptureActivity in
 * QR-only mode. Printing is caught by ImpresoraDePrueba, which records each job in the file-level
 * impresos list.
 */
package com.selrovan.entrega

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.CancellationSignal
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.Toolbar
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.stubs.servidor.Envio
import com.selrovan.entrega.stubs.servidor.Servidor
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(EntregaRunner::class)
class LogisticaTest {

    /**
     * Returns the first package in the server's state with that folio, and throws if there is
     * none. Later assertions read fields from this same object after actions ran, so they see the
     * server's changes.
     */
    private fun envio(folio: String): Envio = Servidor.estado.envios.values.first { it.folio == folio }

    /** The team member's way in: launcher → team home → tile "Logística de paquetes". */
    private fun logisticaDelEquipo(): LogisticaActivity {
        Anfitrion.sesionDe("operador@yohana.example")
        val inicio = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get()
        tocar(inicio, "Logística de paquetes")
        val l = Anfitrion.siguiente(inicio).get() as LogisticaActivity
        // Returns only once the list shows "En la oficina", so callers start from a loaded list.
        Anfitrion.esperarQue { "En la oficina" in Anfitrion.textos(l) }
        return l
    }

    /** Types [texto] in the list's search box and taps "Buscar". */
    private fun buscarEnLaLista(l: LogisticaActivity, texto: String) {
        (buscar(l.findViewById<ViewGroup>(android.R.id.content)!!) { it is EditText } as EditText).setText(texto)
        // The search box is the first EditText found depth first in the content view. Callers wait
        // for the search result themselves.
        tocar(l, "Buscar")
    }

    /** Opens the package [folio] from the list and waits for its detail. */
    private fun abrir(l: LogisticaActivity, folio: String, destinatario: String) {
        tocar(l, "$folio · $destinatario")
        // A "Revisión:" line appears only in a package's detail, so it marks the detail as loaded.
        Anfitrion.esperarQue { !l.busy && Anfitrion.textos(l).any { it.startsWith("Revisión:") } }
    }

    /** Taps the action [boton] of the open package and answers its text dialog with [texto]. */
    private fun conTexto(l: LogisticaActivity, boton: String, texto: String) {
        tocar(l, boton)
        // The action's text dialog is the latest dialog, and its input is found in the dialog
        // window's view tree.
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        buscar(d.window!!.decorView) { it is EditText }!!.let { (it as EditText).setText(texto) }
        aceptar(d)
        esperarDetalle(l)
    }

    private fun esperarDetalle(l: LogisticaActivity) {
        // busy is the activity's own flag while a request is running.
        Anfitrion.esperarQue { !l.busy }
    }

    /** Taps the dialog's positive button; the dialog hands the tap on through the main looper. */
    private fun aceptar(d: Dialog) {
        // android.R.id.button1 is the dialog's positive button.
        d.findViewById<View>(android.R.id.button1)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun elEquipoListaBuscaYAbreUnEnvio() {
        val l = logisticaDelEquipo()
        val lista = Anfitrion.textos(l)
        // Before any search, both status groups are listed along with their rows.
        assertTrue(lista.containsAll(listOf("En la oficina", "F-1201 · Rosa Pérez", "En Cuba, por recibir", "F-1101 · Rosa Pérez")))

        buscarEnLaLista(l, "Holguín")
        // The search has applied once a row that does not match is gone.
        Anfitrion.esperarQue { !l.busy && "F-1201 · Rosa Pérez" !in Anfitrion.textos(l) }
        assertTrue(Anfitrion.textos(l).containsAll(listOf("F-1105 · Ernesto Fernández", "F-1203 · Ernesto Fernández")))

        // A scanned final label finds its package.
        val x = envio("F-1101")
        // Sets what the camera will read next: the second final label of F-1101.
        Anfitrion.etiquetaDelante(x.finales[1].qr)
        tocar(l, "Escanear")
        escanear(l)
        // After the scan the list narrows to F-1101. Another row dropping out shows that the
        // filter ran.
        Anfitrion.esperarQue { !l.busy && "F-1105 · Ernesto Fernández" !in Anfitrion.textos(l) }
        assertTrue("F-1101 · Rosa Pérez" in Anfitrion.textos(l))

        abrir(l, "F-1101", "Rosa Pérez")
        val detalle = Anfitrion.textos(l)
        // The detail lists each final label with its verification state. This label has not been
        // scanned yet.
        assertTrue(detalle.containsAll(listOf(
            "Teléfono: +53 5 234 5678", "Viaje: VIAJE-011", "Revisión: 1", "${x.finales[1].qr} · sin verificar"
        )))
        // l.envio holds the server name of the package open in the detail.
        assertEquals(x.name, l.envio)
    }

    @Test
    fun asignaRepartidor() {
        val l = logisticaDelEquipo()
        abrir(l, "F-1105", "Ernesto Fernández")
        tocar(l, "Asignar repartidor")
        elegir("Luis Pérez")
        esperarDetalle(l)
        val x = envio("F-1105")
        // Picking the driver in the list dialog stores that user as the package's driver, and this
        // one action leaves the revision at 2.
        assertEquals("repartidor@yohana.example", x.repartidor)
        assertEquals(2, x.revision)
        assertTrue("Revisión: 2" in Anfitrion.textos(l))
    }

    @Test
    fun vinculaDestino() {
        val l = logisticaDelEquipo()
        abrir(l, "F-1105", "Ernesto Fernández")
        tocar(l, "Vincular destino")
        elegir("Calle Libertad #112")
        esperarDetalle(l)
        // The chosen address is stored on the server as destination DIR-0003.
        assertEquals("DIR-0003", envio("F-1105").destino)
        assertTrue("Revisión: 2" in Anfitrion.textos(l))
    }

    @Test
    fun anotaLaFechaDelVueloYVuelveACargarElDetalle() {
        val l = logisticaDelEquipo()
        abrir(l, "F-1105", "Ernesto Fernández")
        tocar(l, "Fecha del vuelo")
        val d = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months are zero-based, so the month index given here appears one higher
        // in the ISO text checked below.
        d.updateDate(2025, 5, 10)
        aceptar(d)
        // The reload after saving is recognised by the detail's revision reaching 2.
        Anfitrion.esperarQue { !l.busy && "Revisión: 2" in Anfitrion.textos(l) }
        assertEquals("2025-06-10", Servidor.estado.viajes.getValue("VIAJE-011").fechaVuelo)
    }

    @Test
    fun marcaEnLoteLosEnviosQueViajaronDesdeElMenu() {
        Anfitrion.sesionDe("operador@yohana.example")
        val inicio = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get()
        val menu = inicio.findViewById<Toolbar>(R.id.toolbar)!!.menu
        val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == "Logística de paquetes" }
        (item as MenuItemImpl).invoke()
        val l = Anfitrion.siguiente(inicio).get() as LogisticaActivity
        Anfitrion.esperarQue { "Marcar que viajaron" in Anfitrion.textos(l) }

        tocar(l, "Marcar que viajaron")
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        // The option texts are read from the dialog's adapter, and each one starts with its folio.
        val opciones = (0 until d.listView.adapter.count).map { d.listView.adapter.getItem(it).toString() }
        for (folio in listOf("F-1201", "F-1203")) {
            // Each click toggles one option of the multi-choice list.
            d.listView.performItemClick(null, opciones.indexOfFirst { it.startsWith(folio) }, 0)
        }
        aceptar(d)
        Anfitrion.esperarQue { !l.busy && "En tránsito" in Anfitrion.textos(l) }

        assertEquals(Envio.ESTADO_TRANSITO, envio("F-1201").estado)
        assertEquals(Envio.ESTADO_TRANSITO, envio("F-1203").estado)
        // A package that was not ticked keeps its office status.
        assertEquals(Envio.ESTADO_OFICINA, envio("F-1202").estado)
        val lista = Anfitrion.textos(l)
        // The moved row now appears after the "En tránsito" text.
        assertTrue(lista.indexOf("F-1201 · Rosa Pérez") > lista.indexOf("En tránsito"))
    }

    @Test
    @Config(shadows = [ImpresoraDePrueba::class])
    fun imprimeLasEtiquetasFinalesConElPdfDelServidor() {
        // impresos is file-level and outlives each test, so it is emptied before this test prints.
        impresos.clear()
        val l = logisticaDelEquipo()
        abrir(l, "F-1105", "Ernesto Fernández")
        tocar(l, "Imprimir etiquetas finales")
        Anfitrion.esperarQue { impresos.isNotEmpty() }

        // single() also checks that exactly one print job was sent.
        val (nombre, adaptador, atributos) = impresos.single()
        assertEquals("etiquetas-finales-F-1105", nombre)
        assertEquals("YS_100X150", atributos!!.mediaSize!!.id)
        // What the print spooler does with the job: lay it out, then have it written to a file.
        adaptador.onLayout(null, atributos, CancellationSignal(), object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(info: PrintDocumentInfo?, changed: Boolean) {}
        }, null)
        val archivo = File.createTempFile("etiquetas", ".pdf")
        var escrito = false
        // The adapter closes the descriptor's stream itself once written.
        val pfd = ParcelFileDescriptor.open(archivo, ParcelFileDescriptor.MODE_READ_WRITE)
        // escrito is checked right after this call, so the adapter must report the finished write
        // before onWrite returns.
        adaptador.onWrite(arrayOf(PageRange.ALL_PAGES), pfd, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {
            override fun onWriteFinished(pages: Array<out PageRange>?) { escrito = true }
        })
        assertTrue(escrito)
        val x = envio("F-1105")
        // Printing leaves the package with two final labels.
        assertEquals(2, x.finales.size)
        // PDFBox extracts the document's text, which must contain the second label's QR value. On
        // failure, that text is the assertion message.
        val texto = Loader.loadPDF(archivo).use { PDFTextStripper().getText(it) }
        assertTrue(texto, texto.contains(x.finales[1].qr))

        // One of the new labels is verified right away, with no "Actualizar" in between.
        Anfitrion.etiquetaDelante(x.finales[1].qr)
        tocar(l, "Verificar etiqueta final")
        escanear(l)
        Anfitrion.esperarQue { !l.busy && "${x.finales[1].qr} · verificada" in Anfitrion.textos(l) }
        // An empty aviso() means no dialog is showing, so the verification raised no error.
        assertEquals("", aviso())
    }

    @Test
    fun lasAccionesDelEnvioMandanSusDatos() {
        val l = logisticaDelEquipo()
        buscarEnLaLista(l, "Rosa")
        Anfitrion.esperarQue { !l.busy && "F-1105 · Ernesto Fernández" !in Anfitrion.textos(l) }
        abrir(l, "F-1201", "Rosa Pérez")
        // Each action waits for the detail to reload before the next one starts, so each sends the
        // revision the previous one left.
        conTexto(l, "Cambiar bultos", "3")
        conTexto(l, "Nota", "Frágil")
        tocar(l, "Marcar que viajó")
        esperarDetalle(l)
        tocar(l, "Confirmar llegada a Cuba")
        esperarDetalle(l)
        conTexto(l, "Reportar incidencia", "Caja mojada")

        val x = envio("F-1201")
        assertEquals(3, x.bultos)
        assertEquals("Frágil", x.notaLogistica)
        assertEquals("Caja mojada", x.incidencia)
        assertEquals(Envio.ESTADO_CUBA, x.estado)
        // After the five actions above, the server's revision is 6, and the detail shows the same
        // number.
        assertEquals(6, x.revision)
        assertTrue("Revisión: 6" in Anfitrion.textos(l))

        // Back shows the list as the server has it now, the search run again.
        l.onBackPressedDispatcher.onBackPressed()
        // Going back reloads the list with the same search applied. The office group is gone, and
        // packages that do not match stay out.
        Anfitrion.esperarQue { !l.busy && "En la oficina" !in Anfitrion.textos(l) }
        val lista = Anfitrion.textos(l)
        // The Cuba group is present and appears before the moved row.
        assertTrue(lista.indexOf("En Cuba, por recibir") in 0 until lista.indexOf("F-1201 · Rosa Pérez"))
        assertFalse("F-1105 · Ernesto Fernández" in lista)
    }

    @Test
    fun elRepartidorRecibeElPaqueteYAbreLaCapturaConElQrVerificado() {
        Anfitrion.sesionDe("repartidor@yohana.example")
        val inicio = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get()
        Anfitrion.esperarQue { "Recibir paquete · escanear QR" in Anfitrion.textos(inicio) }
        tocar(inicio, "Recibir paquete · escanear QR")
        val l = Anfitrion.siguiente(inicio).get() as LogisticaActivity
        Anfitrion.esperarQue { !l.busy && "Revisión: 1" in Anfitrion.textos(l) }
        val x = envio("F-1101")
        // The driver's button opens straight on the package detail, with no list step.
        assertEquals(x.name, l.envio)

        // The final label is scanned with CaptureActivity's QR-only mode.
        Anfitrion.etiquetaDelante(x.finales[0].qr)
        tocar(l, "Recibir paquete (escanear etiqueta)")
        escanear(l)
        Anfitrion.esperarQue { !l.busy && "${x.finales[0].qr} · verificada" in Anfitrion.textos(l) }
        // Read from the object fetched before the scan, so this shows the status the server set
        // after it.
        assertEquals(Envio.ESTADO_REPARTO, x.estado)

        tocar(l, "Registrar entrega")
        val captura = shadowOf(l).nextStartedActivity
        assertEquals(CaptureActivity::class.java.name, captura.component!!.className)
        // The capture screen receives the package name, the phone number and the verified QR as
        // extras.
        assertEquals(x.name, captura.getStringExtra("envio"))
        assertEquals("+53 5 234 5678", captura.getStringExtra("telefono"))
        assertEquals(x.finales[0].qr, captura.getStringExtra("qr_verificado"))
        // The default of true makes this check fail if the extra is missing. Because the label was
        // verified, the capture is told not to open its scanner.
        assertFalse(captura.getBooleanExtra("abrir_escaner", true))
    }

    @Test
    fun sinEtiquetaVerificadaLaCapturaAbreElEscaner() {
        val l = logisticaDelEquipo()
        abrir(l, "F-1101", "Rosa Pérez")
        tocar(l, "Registrar entrega")
        val captura = shadowOf(l).nextStartedActivity
        assertEquals(envio("F-1101").name, captura.getStringExtra("envio"))
        // No label was verified in this detail, so the capture gets no QR and is told to open its
        // scanner. The default of false makes a missing extra fail.
        assertNull(captura.getStringExtra("qr_verificado"))
        assertTrue(captura.getBooleanExtra("abrir_escaner", false))
    }

    @Test
    fun losErroresLleganALaPersona() {
        val l = logisticaDelEquipo()
        abrir(l, "F-1201", "Rosa Pérez")

        // Someone else changed the package meanwhile: the stale revision is refused.
        envio("F-1201").revision++
        conTexto(l, "Nota", "Frágil")
        assertTrue(aviso().contains("cambió mientras lo mirabas"))
        // The refused note never reached the server.
        assertEquals("", envio("F-1201").notaLogistica)

        // A server's own message: final labels only once the package is in Cuba.
        tocar(l, "Imprimir etiquetas finales")
        // The dialog shows the server's own refusal text.
        Anfitrion.esperarQue { aviso().contains("Las etiquetas finales se imprimen cuando") }

        // One stale revision (F-1201's, listed last) refuses the whole batch.
        l.onBackPressedDispatcher.onBackPressed()
        Anfitrion.esperarQue { "Marcar que viajaron" in Anfitrion.textos(l) }
        tocar(l, "Marcar que viajaron")
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        // Ticks every option, F-1201 included.
        for (i in 0 until d.listView.adapter.count) d.listView.performItemClick(null, i, 0)
        aceptar(d)
        Anfitrion.esperarQue { !l.busy && aviso().contains("F-1201 cambió") }
        // The refusal covers the whole batch: no package moved to transit.
        assertTrue(Servidor.estado.envios.values.none { it.estado == Envio.ESTADO_TRANSITO })

        // No network.
        Servidor.detener()
        tocar(l, "Buscar")
        // With the server down, a search ends in a dialog whose message starts "Sin conexión".
        Anfitrion.esperarQue { !l.busy && aviso().startsWith("Sin conexión") }
    }

    // ── Small helpers ───────────────────────────────────────────────────────────

    /**
     * The scanner [l] opened (CaptureActivity, QR only) reads what is in front of the camera and
     * closes; its answer goes back to [l].
     */
    private fun escanear(l: LogisticaActivity) {
        val pedido = shadowOf(l).nextStartedActivityForResult.intent
        // The request must ask for QR-only scanning through the SOLO_QR extra.
        assertTrue(pedido.getBooleanExtra("SOLO_QR", false))
        // Camera permission is granted before the scanner is built from the request.
        shadowOf(Anfitrion.app).grantPermissions(Manifest.permission.CAMERA)
        val escaner = Robolectric.buildActivity(CaptureActivity::class.java, pedido).setup().get()
        // The scanner reads the label set by etiquetaDelante and finishes by itself.
        Anfitrion.esperarQue { escaner.isFinishing }
        // Its result code and data are delivered to l against the original request.
        shadowOf(l).receiveResult(pedido, shadowOf(escaner).resultCode, shadowOf(escaner).resultIntent)
    }

    /** The message of the dialog on screen ("" if none). */
    private fun aviso(): String {
        // getLatestDialog can return a dialog that was already dismissed, and isShowing screens
        // those out.
        val d = ShadowDialog.getLatestDialog() ?: return ""
        if (!d.isShowing) return ""
        return d.findViewById<TextView>(android.R.id.message)?.text?.toString().orEmpty()
    }

    /** Picks the option whose text starts with [texto] in the list dialog on screen. */
    private fun elegir(texto: String) {
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        // first() throws if no option starts with the text.
        val i = (0 until d.listView.adapter.count).first { d.listView.adapter.getItem(it).toString().startsWith(texto) }
        d.listView.performItemClick(null, i, 0)
    }

    /** Taps the view showing [texto] (or the card that holds it). */
    private fun tocar(a: Activity, texto: String) {
        // Matches only a TextView shown on screen with exactly this text. If none matches, the
        // error lists the texts that are visible.
        var v: View? = buscar(a.window.decorView) { it is TextView && it.isShown && it.text.toString() == texto }
            ?: error("No se ve \"$texto\" en ${Anfitrion.textos(a)}")
        // Climbs to the nearest clickable ancestor, such as the card that holds a row's text. The
        // !! fails if nothing up the tree is clickable.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }

    private fun buscar(v: View, cumple: (View) -> Boolean): View? {
        // Searches depth first, checking a view before its children, and returns the first match
        // or null.
        if (cumple(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) buscar(v.getChildAt(i), cumple)?.let { return it }
        return null
    }
}

/** The print jobs handed to PrintManager: name, document and attributes. */
private val impresos = mutableListOf<Triple<String, PrintDocumentAdapter, PrintAttributes?>>()

/** PrintManager as the device's print service receives the job (Robolectric has no print shadow). */
@Implements(PrintManager::class)
class ImpresoraDePrueba {
    // Robolectric calls this instead of PrintManager.print in tests whose Config installs this
    // shadow. The caller gets no PrintJob back.
    @Implementation
    fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        impresos += Triple(printJobName, documentAdapter, attributes)
        return null
    }
}
