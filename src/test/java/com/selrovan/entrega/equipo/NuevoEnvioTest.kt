/*
 * Drives the new-shipment form end to end in Robolectric, against the in-process server state in
 * Servidor.estado. Each test opens the form from the tray tile, fills widgets through the private
 * lookup helpers and saves. It then checks both what the screen shows (toasts, the completion
 * AlertDialog) and the records the server kept. The first test follows an invoiced, real-weight
 * shipment through to printing its folio labels. The second walks the validation messages in the
 * order the form raises them, a server refusal and a volume-charged save. `shell` and `pantalla`
 * are set only by abrirFormulario, so every test must call it first.
 */
package com.selrovan.entrega.equipo

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ListAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.equipo.common.NuevoClienteDialogFragment
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import com.selrovan.entrega.stubs.servidor.Semilla
import com.selrovan.entrega.stubs.servidor.Servidor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The h1600dp qualifier gives a tall screen, and ImpresoraDePrueba is installed as a shadow so
 * print jobs can be read back from its trabajos list.
 */
@RunWith(EntregaRunner::class)
@Config(qualifiers = "h1600dp", shadows = [ImpresoraDePrueba::class])
class NuevoEnvioTest {

    private lateinit var shell: EquipoShellActivity
    private lateinit var pantalla: Fragment

    /**
     * trabajos lives on ImpresoraDePrueba, not on the test instance, so it is emptied before each
     * test; otherwise trabajos.last() could return a job from an earlier test.
     */
    @Before
    fun sinTrabajos() = ImpresoraDePrueba.trabajos.clear()

    /**
     * Looks views up under the current screen's root; the !! makes a missing id fail at once with
     * a NullPointerException instead of passing null on to an assertion.
     */
    private fun <T : View> v(id: Int): T = pantalla.requireView().findViewById<T>(id)!!

    /**
     * Reads every adapter entry as its toString(), in adapter order, so dropdown contents compare
     * with a plain list.
     */
    private fun opciones(a: ListAdapter) = (0 until a.count).map { a.getItem(it).toString() }

    /**
     * Builds the expected amount text through the same mxn_formato resource and Formatos.dinero
     * call, so 1200.0 is compared with exactly the text the form shows.
     */
    private fun mxn(monto: Double) = shell.getString(R.string.mxn_formato, Formatos.dinero(monto))

    /** From the home tile, once the form has its options (panel_opciones). */
    private fun abrirFormulario() {
        shell = Bandeja.abrir(Semilla.OPERADOR)
        fila(shell.vista<RecyclerView>(R.id.recyclerEnvios), "Registrar envío").performClick()
        pantalla = shell.esperarPantalla(R.id.nuevoEnvioFragment)
        // A non-empty province adapter is the sign that the form's options have loaded; choosing a
        // province before that would find no entries.
        Bandeja.esperar { (v<AutoCompleteTextView>(R.id.editProvincia).adapter?.count ?: 0) > 0 }
    }

    /**
     * Collects every Button in the dialog's view tree, depth first, because the saved-recipients
     * dialog shows each recipient as a button whose text begins with the name.
     */
    private fun botones(d: Dialog): List<Button> {
        val salida = mutableListOf<Button>()
        fun recorrer(x: View) {
            if (x is Button) salida += x
            if (x is android.view.ViewGroup) for (i in 0 until x.childCount) recorrer(x.getChildAt(i))
        }
        recorrer(d.window!!.decorView)
        return salida
    }

    @Test
    fun seRegistraUnEnvioFacturadoYSeImprimeSuFolio() {
        abrirFormulario()
        // The client, searched by name.
        v<AutoCompleteTextView>(R.id.editCliente).setText("Ped")
        elegir(v(R.id.editCliente), "Pedro Ramírez")
        // The check icon turning visible is what confirms that the typed "Ped" resolved to a
        // client.
        Bandeja.esperar { v<View>(R.id.checkCliente).visibility == View.VISIBLE }

        // One of the recipients this client has sent to before.
        val libreta = dialogoTras { v<View>(R.id.btnDestinatariosGuardados).performClick() }
        var jorge: Button? = null
        // Polls until a button starting with "Jorge Ramírez" exists, keeping it in jorge as a side
        // effect, since the list can fill in after the dialog is shown.
        Bandeja.esperar { jorge = botones(libreta).firstOrNull { it.text.startsWith("Jorge Ramírez") }; jorge != null }
        jorge!!.performClick()
        // Picking a saved recipient fills both the name and the phone.
        assertEquals("Jorge Ramírez", v<EditText>(R.id.editDestinatario).text.toString())
        assertEquals("+53 5 345 1122", v<EditText>(R.id.editTelefonoDestinatario).text.toString())

        // Province, then its municipalities.
        elegir(v(R.id.editProvincia), "Matanzas")
        val municipios = v<AutoCompleteTextView>(R.id.editMunicipio)
        // Choosing Matanzas narrows the municipality adapter to exactly these three, in this
        // order.
        assertEquals(listOf("Matanzas", "Cárdenas", "Colón"), opciones(municipios.adapter))
        elegir(municipios, "Cárdenas")
        v<EditText>(R.id.editDireccion).setText("Calle Real #90")

        // Cargo by real weight: 5 kg of miscellany and 2 of toiletries.
        v<EditText>(R.id.editMiscelanea).setText("5")
        v<EditText>(R.id.editAseo).setText("2")
        // The estimate follows the typed kilos: 5 × 180 + 2 × 150 = 900 + 300 = 1200 MXN.
        assertEquals(mxn(5 * 180.0 + 2 * 150.0), v<TextView>(R.id.textTotalEstimado).text.toString())
        v<EditText>(R.id.editBultos).setText("3")
        v<EditText>(R.id.editFolio).setText("F-1301")

        // Invoiced: the charge goes into one of the MXN boxes that collect.
        v<View>(R.id.switchFacturar).performClick()
        assertEquals(View.VISIBLE, v<View>(R.id.campoCajaCobroEnvio).visibility)
        val cajas = v<AutoCompleteTextView>(R.id.editCajaCobroEnvio)
        elegir(cajas, "Banco MXN")
        // Every offered box ends in " MXN", so boxes in other currencies are left out.
        assertTrue(opciones(cajas.adapter).all { it.endsWith(" MXN") })
        val banco = Servidor.estado.cajas.getValue("Banco MXN")
        // The balance is read before saving so the credit can be measured.
        val antes = banco.saldo

        // Saving opens the completion dialog; the cast reaches its message view and buttons.
        val hecho = dialogoTras { v<View>(R.id.btnGuardarEnvio).performClick() } as AlertDialog
        val envio = Servidor.estado.envios.values.first { it.folio == "F-1301" }
        assertEquals(
            listOf("Pedro Ramírez", "Jorge Ramírez", "+53 5 345 1122", "Matanzas", "Cárdenas", "Calle Real #90", "Peso real"),
            listOf(envio.cliente, envio.destinatario, envio.telefonoDestinatario, envio.provincia, envio.municipio, envio.direccion, envio.tipoCobro),
        )
        assertEquals(3, envio.bultos)
        assertEquals("Banco MXN", envio.cajaCobro)
        // The chosen box receives the whole 1200 MXN; the 0.001 delta absorbs floating-point
        // rounding.
        assertEquals(antes + 1200.0, banco.saldo, 0.001)
        val mensaje = hecho.findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The confirmation shows the folio and the combined weight, 5 + 2 = 7 kg.
        assertTrue(mensaje, shell.getString(R.string.envio_ok_detalle, "F-1301", Formatos.kg(7.0)) in mensaje)
        // The invoice number appears only on an invoiced shipment; the second test finds factura
        // null.
        assertTrue(mensaje, shell.getString(R.string.envio_ok_factura, envio.factura, mxn(1200.0)) in mensaje)

        // Its folio labels, one per parcel, go to the 50 × 30 mm printer; the dialog stays.
        val folios = hecho.getButton(DialogInterface.BUTTON_NEUTRAL)
        // The neutral button's label is a plural resource taking the parcel count, 3 here.
        assertEquals(shell.resources.getQuantityString(R.plurals.envio_btn_folios, 3, 3), folios.text.toString())
        folios.performClick()
        // The print job is recorded asynchronously, so the test waits for it.
        Bandeja.esperar { ImpresoraDePrueba.trabajos.isNotEmpty() }
        val trabajo = ImpresoraDePrueba.trabajos.last()
        assertEquals("folio_inicial-F-1301", trabajo.nombre)
        val papel = trabajo.atributos!!.mediaSize!!
        // MediaSize measures in thousandths of an inch, so 50 × 30 mm comes out as 1969 × 1181
        // mils.
        assertEquals(1969 to 1181, papel.widthMils to papel.heightMils)
        // With 3 parcels, the last label reads "bulto 3 de 3".
        assertTrue(textoDelPdf(trabajo.documento()).contains("bulto 3 de 3"))
        assertTrue(hecho.isShowing)
    }

    @Test
    fun elEnvioPideClienteDestinatarioCargaFolioYBultosYCobraPorVolumen() {
        abrirFormulario()
        // Size before any attempt, to prove that no refused save creates a shipment.
        val antes = Servidor.estado.envios.size
        // Each attempt reads the latest toast, where the form reports the first missing field.
        fun guardar(): String {
            v<View>(R.id.btnGuardarEnvio).performClick()
            return ShadowToast.getTextOfLatestToast().toString()
        }
        // With nothing filled in, the client is checked first.
        assertEquals(shell.getString(R.string.envio_error_cliente), guardar())

        // A client created from the form becomes its client.
        v<View>(R.id.btnAgregarCliente).performClick()
        val alta = hoja<NuevoClienteDialogFragment>(pantalla, "nuevo_cliente")
        alta.campo<EditText>(R.id.editNombre).setText("Elena Ruiz")
        alta.campo<View>(R.id.btnGuardarCliente).performClick()
        // Saving the new-client dialog fills the form's client field, and the client is also
        // stored on the server.
        Bandeja.esperar { v<EditText>(R.id.editCliente).text.toString() == "Elena Ruiz" }
        assertTrue("Elena Ruiz" in Servidor.estado.clientes)

        assertEquals(shell.getString(R.string.envio_error_destinatario), guardar())
        v<EditText>(R.id.editDestinatario).setText("Marta Ruiz")
        // After the recipient, empty cargo is reported before the folio and the parcels.
        assertEquals(shell.getString(R.string.envio_error_sin_carga), guardar())

        // By volume: 50 × 40 × 30 cm over the server's divisor (5000) are 12 kg.
        v<View>(R.id.btnVolumen).performClick()
        assertEquals(View.VISIBLE, v<View>(R.id.bloqueMedidas).visibility)
        v<EditText>(R.id.editLargo).setText("50")
        v<EditText>(R.id.editAncho).setText("40")
        v<EditText>(R.id.editAlto).setText("30")
        // 50 × 40 × 30 = 60000 cm³, and 60000 / 5000 = 12 kg at 180 gives 2160 MXN.
        assertEquals(mxn(12 * 180.0), v<TextView>(R.id.textTotalEstimado).text.toString())
        // Aseo kilos are charged on top, at the aseo rate (150).
        v<EditText>(R.id.editAseo).setText("2")
        assertEquals(mxn(12 * 180.0 + 2 * 150.0), v<TextView>(R.id.textTotalEstimado).text.toString())

        assertEquals(shell.getString(R.string.envio_error_folio), guardar())
        v<EditText>(R.id.editFolio).setText("F-1201")
        // Zero, 101 and blank all get the same parcels message; 2 is accepted later.
        for (bultos in listOf("0", "101", "")) {
            v<EditText>(R.id.editBultos).setText(bultos)
            assertEquals(shell.getString(R.string.envio_error_bultos), guardar())
        }
        // None of the refused saves reached the server.
        assertEquals(antes, Servidor.estado.envios.size)

        // The server's refusal (that folio exists) reads as the server wrote it.
        v<EditText>(R.id.editBultos).setText("2")
        elegir(v(R.id.editProvincia), "La Habana")
        elegir(v(R.id.editMunicipio), "Playa")
        v<View>(R.id.btnGuardarEnvio).performClick()
        // Once the local checks pass, the server refuses because folio F-1201 already exists; its
        // message is compared literally.
        Bandeja.esperar { ShadowToast.getTextOfLatestToast() == "El folio F-1201 ya está registrado" }
        assertEquals(antes, Servidor.estado.envios.size)

        v<EditText>(R.id.editFolio).setText("F-1302")
        val hecho = dialogoTras { v<View>(R.id.btnGuardarEnvio).performClick() } as AlertDialog
        val envio = Servidor.estado.envios.values.first { it.folio == "F-1302" }
        assertEquals("Volumen (dimensiones)", envio.tipoCobro)
        // kg holds only the 12 volumetric kilos, while total still adds the 2 aseo kilos: 2160 +
        // 300 = 2460.
        assertEquals(12.0, envio.kg, 0.001)
        assertEquals(12 * 180.0 + 2 * 150.0, envio.total, 0.001)
        // Invoicing was never switched on, so there is no invoice.
        assertNull(envio.factura)

        // "Registrar otro" leaves the form blank for the next one.
        hecho.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The dialog closing and the form clearing happen after the click is processed, hence the
        // wait.
        Bandeja.esperar { !hecho.isShowing && v<EditText>(R.id.editCliente).text.isEmpty() }
        assertEquals("", v<EditText>(R.id.editFolio).text.toString())
        // Parcels go back to "1", not to blank.
        assertEquals("1", v<EditText>(R.id.editBultos).text.toString())
    }
}
