/*
 * Checks the Documentos screen, reached from the home tile "Imprimir": picking a trip, searching
 * packages, listing the documents each package allows and printing them. Printing goes through the
 * ImpresoraDePrueba shadow, which collects each job in a shared list. The helpers count that list
 * before a tap, wait for it to grow, then inspect the newest job's name, paper, colour mode,
 * margins and PDF text. The operator gets five documents for an invoiced, delivered package and
 * the full history; the warehouse user gets three and no history.
 */
package com.selrovan.entrega.equipo

import android.content.DialogInterface
import android.print.PrintAttributes
import android.view.View
import android.widget.EditText
import android.widget.ListAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.R
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import com.selrovan.entrega.stubs.servidor.Semilla
import com.selrovan.entrega.stubs.servidor.Servidor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * ImpresoraDePrueba is installed as a Robolectric shadow so print jobs are captured in its list;
 * the tall screen lets the lists lay out more rows.
 */
@RunWith(EntregaRunner::class)
@Config(qualifiers = "h1600dp", shadows = [ImpresoraDePrueba::class])
class DocumentosTest {

    private lateinit var shell: EquipoShellActivity

    /**
     * The job list is shared across tests, so each test starts with it empty.
     */
    @Before
    fun sinTrabajos() = ImpresoraDePrueba.trabajos.clear()

    /**
     * Expected count label for n packages.
     */
    private fun paquetes(n: Int) = shell.resources.getQuantityString(R.plurals.documentos_paquetes, n, n)

    private val conteo get() = shell.vista<TextView>(R.id.textConteoDocumentos)
    private val lista get() = shell.vista<RecyclerView>(R.id.recyclerDocumentos)

    /**
     * Text of each item of a dialog list, in order; used both to assert the options and to find an
     * option's index.
     */
    private fun opciones(a: ListAdapter) = (0 until a.count).map { a.getItem(it).toString() }

    /** From the home tile "Imprimir". */
    private fun abrirDocumentos(usuario: String): Fragment {
        shell = Bandeja.abrir(usuario)
        // The home grid is one of two lists depending on the user; the visible one is used, and
        // first throws if neither is shown.
        val grilla = listOf(R.id.recyclerEnvios, R.id.recyclerViajesDocs).map { shell.vista<RecyclerView>(it) }.first { it.isShown }
        fila(grilla, "Imprimir").performClick()
        return shell.esperarPantalla(R.id.documentosFragment)
    }

    private fun elegirViaje(opcion: String): List<String> {
        val viajes = dialogoTras { shell.vista<View>(R.id.btnSeleccionarViaje).performClick() } as AlertDialog
        val todas = opciones(viajes.listView.adapter)
        // Taps the option by its index; the whole option list is returned so callers can assert
        // it.
        viajes.listView.performItemClick(null, todas.indexOf(opcion), 0L)
        return todas
    }

    private fun documentos(folio: String, viaje: String) =
        dialogoTras { fila(lista, "Folio $folio · $viaje").performClick() } as AlertDialog

    /** Taps [documento] for the package and returns what reached the printer. */
    private fun imprimir(folio: String, viaje: String, documento: String): ImpresoraDePrueba.Trabajo {
        // Counting before the tap lets the wait tell the new job apart from earlier ones.
        val antes = ImpresoraDePrueba.trabajos.size
        val menu = documentos(folio, viaje)
        menu.listView.performItemClick(null, opciones(menu.listView.adapter).indexOf(documento), 0L)
        Bandeja.esperar { ImpresoraDePrueba.trabajos.size > antes }
        return ImpresoraDePrueba.trabajos.last()
    }

    /** The document went to the printer as a PDF, on [papel], black and white and without margins. */
    private fun revisar(t: ImpresoraDePrueba.Trabajo, nombre: String, papel: PrintAttributes.MediaSize, dice: String) {
        assertEquals(nombre, t.nombre)
        val a = t.atributos!!
        // Paper is matched by id and by width and height in mils.
        assertEquals(nombre, papel.id, a.mediaSize!!.id)
        assertEquals(nombre, papel.widthMils to papel.heightMils, a.mediaSize!!.widthMils to a.mediaSize!!.heightMils)
        assertEquals(PrintAttributes.COLOR_MODE_MONOCHROME, a.colorMode)
        assertEquals(PrintAttributes.Margins.NO_MARGINS, a.minMargins)
        val pdf = t.documento()
        // The first four bytes, read as ASCII, must be the PDF header.
        assertEquals("%PDF", String(pdf, 0, 4, Charsets.US_ASCII))
        assertTrue(nombre, dice in textoDelPdf(pdf))
    }

    /**
     * Custom sizes in thousandths of an inch: 100 mm ≈ 3937, 150 mm ≈ 5906, 50 mm ≈ 1969, 30 mm ≈
     * 1181.
     */
    private val etiqueta = PrintAttributes.MediaSize("YS_100X150", "Etiqueta 100 × 150 mm", 3937, 5906)
    private val folio = PrintAttributes.MediaSize("YS_50X30", "Folio 50 × 30 mm", 1969, 1181)

    @Test
    fun seEligeElViajeSeBuscaYSeImprimeCadaDocumento() {
        abrirDocumentos(Semilla.OPERADOR)
        // Before any trip is picked the list holds three packages; VIAJE-011 has five, and "Rosa"
        // leaves two of them.
        Bandeja.esperar { conteo.text.toString() == paquetes(3) }
        assertEquals(listOf("VIAJE-012 · actual", "VIAJE-011 · actual", "Historial completo"), elegirViaje("VIAJE-011 · actual"))
        Bandeja.esperar { conteo.text.toString() == paquetes(5) }
        shell.vista<EditText>(R.id.editBuscarDocumento).setText("Rosa")
        Bandeja.esperar { conteo.text.toString() == paquetes(2) }

        // F-1101 has no invoice and is not delivered: only the first three documents.
        val sinFactura = documentos("F-1101", "VIAJE-011")
        assertEquals(listOf("Folio inicial", "Etiqueta", "Acuse de recibo"), opciones(sinFactura.listView.adapter))
        sinFactura.dismiss()
        // F-1104 was invoiced and delivered: all five.
        val todos = documentos("F-1104", "VIAJE-011")
        assertEquals(listOf("Folio inicial", "Etiqueta", "Acuse de recibo", "Factura", "Acuse de entrega"), opciones(todos.listView.adapter))
        todos.dismiss()

        // The label goes on 100 × 150 mm paper, the receipts and invoice on US Letter; the invoice
        // PDF shows the invoice number rather than the folio.
        revisar(imprimir("F-1104", "VIAJE-011", "Etiqueta"), "etiqueta-F-1104", etiqueta, "Etiqueta F-1104")
        revisar(imprimir("F-1104", "VIAJE-011", "Acuse de recibo"), "acuse_recibo-F-1104", PrintAttributes.MediaSize.NA_LETTER, "Acuse de recibo F-1104")
        revisar(imprimir("F-1104", "VIAJE-011", "Factura"), "factura-F-1104", PrintAttributes.MediaSize.NA_LETTER, "Factura FAC-00001")
        revisar(imprimir("F-1104", "VIAJE-011", "Acuse de entrega"), "acuse_entrega-F-1104", PrintAttributes.MediaSize.NA_LETTER, "Acuse de entrega F-1104")

        // The initial folio asks how many copies, from 1 to 100.
        val menu = documentos("F-1104", "VIAJE-011")
        // Item 0 is "Folio inicial", which asks for a copy count before printing.
        val cuantos = dialogoTras { menu.listView.performItemClick(null, 0, 0L) } as AlertDialog
        val campo = primera(cuantos.window!!.decorView, EditText::class.java)!!
        campo.setText("0")
        // 0 is below the allowed range: the field shows the bundles error and the dialog stays
        // open.
        cuantos.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(shell.getString(R.string.envio_error_bultos), campo.error?.toString())
        assertTrue(cuantos.isShowing)
        campo.setText("3")
        val antes = ImpresoraDePrueba.trabajos.size
        cuantos.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Bandeja.esperar { ImpresoraDePrueba.trabajos.size > antes }
        // With 3, the folio PDF on 50 × 30 mm paper says "bulto 3 de 3".
        revisar(ImpresoraDePrueba.trabajos.last(), "folio_inicial-F-1104", folio, "bulto 3 de 3")

        // The blank receipt template.
        shell.vista<View>(R.id.btnPlantillaAcuse).performClick()
        // antes was counted before the folio job, which made antes + 1, so growing past that means
        // the template job arrived.
        Bandeja.esperar { ImpresoraDePrueba.trabajos.size > antes + 1 }
        revisar(ImpresoraDePrueba.trabajos.last(), "plantilla-acuse", PrintAttributes.MediaSize.NA_LETTER, "Acuse de entrega")

        // The whole history, closed trips included.
        shell.vista<EditText>(R.id.editBuscarDocumento).setText("")
        // Clearing the search shows VIAJE-011's five packages again before switching to the
        // history.
        Bandeja.esperar { conteo.text.toString() == paquetes(5) }
        elegirViaje("Historial completo")
        // The history lists every shipment the server holds.
        Bandeja.esperar { conteo.text.toString() == paquetes(Servidor.estado.envios.size) }
        // Scrolls to the end so rows near it, such as F-1001 from closed trip VIAJE-010, are laid
        // out and can be found.
        lista.scrollToPosition(lista.adapter!!.itemCount - 1)
        assertNotNull(fila(lista, "Folio F-1001 · VIAJE-010"))
        // The trip button then shows the history label.
        assertEquals(shell.getString(R.string.documentos_historial_completo), shell.vista<TextView>(R.id.btnSeleccionarViaje).text.toString())
    }

    @Test
    fun elAlmacenistaSoloImprimeSusDocumentosYNoVeElHistorial() {
        abrirDocumentos(Semilla.ALMACEN)
        Bandeja.esperar { conteo.text.toString() == paquetes(3) }
        // The warehouse user's trip list has no "Historial completo".
        assertEquals(listOf("VIAJE-012 · actual", "VIAJE-011 · actual"), elegirViaje("VIAJE-011 · actual"))
        Bandeja.esperar { conteo.text.toString() == paquetes(5) }
        val menu = documentos("F-1104", "VIAJE-011")
        // Even the invoiced, delivered F-1104 offers only the first three documents to this user.
        assertEquals(listOf("Folio inicial", "Etiqueta", "Acuse de recibo"), opciones(menu.listView.adapter))
    }
}
