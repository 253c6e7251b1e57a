/*
 * Exercises the Clientes tab for the operator: counting, filtering, adding, editing and deleting
 * clients, and filling clients in from the phone's address book. Each test starts with
 * abrirClientes, which must run first because the total and list getters read the shell it stores.
 * Changes are checked twice: in the on-screen count and list, and in the stub server's client map.
 * The address book is a ContentProvider whose rows come from a shared list that a test fills and
 * then registers under the contacts authority. Each test ends by rotating the shell with a dialog
 * open.
 */
package com.selrovan.entrega.equipo

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selrovan.entrega.R
import com.selrovan.entrega.core.ContactoTelefono
import com.selrovan.entrega.equipo.common.AgendaTelefonoDialogFragment
import com.selrovan.entrega.equipo.common.NuevoClienteDialogFragment
import com.selrovan.entrega.equipo.contactos.ContactoDetalleDialogFragment
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import com.selrovan.entrega.stubs.servidor.Semilla
import com.selrovan.entrega.stubs.servidor.Servidor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The h1600dp qualifier makes the screen 1600dp tall, so the lists lay out more rows at once.
 */
@RunWith(EntregaRunner::class)
@Config(qualifiers = "h1600dp")
class ContactosTest {

    /**
     * Set by abrirClientes; reading total or lista before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var shell: EquipoShellActivity

    /**
     * Looked up on every read rather than cached.
     */
    private val total get() = shell.vista<TextView>(R.id.textTotal)
    private val lista get() = shell.vista<RecyclerView>(R.id.recyclerContactos)

    /**
     * Expected count label for n clients from the contactos_cantidad plurals, with n as both the
     * quantity and the format argument.
     */
    private fun clientes(n: Int) = shell.resources.getQuantityString(R.plurals.contactos_cantidad, n, n)

    /** The team member opens the Clientes tab. */
    private fun abrirClientes() = Bandeja.abrir(Semilla.OPERADOR).let {
        // Stored before anything else so the getters above can reach the shell.
        shell = it
        // Taps the Clientes item of the bottom navigation; the tab's fragment is returned and
        // serves as the host of the dialogs the tests open.
        it.vista<BottomNavigationView>(R.id.bottomNavEquipo).findViewById<View>(R.id.contactosFragment)!!.performClick()
        it.esperarPantalla(R.id.contactosFragment)
    }

    @Test
    fun laListaCuentaFiltraYAgregaUnCliente() {
        val pantalla = abrirClientes()
        // The seed holds five clients.
        Bandeja.esperar { total.text.toString() == clientes(5) }
        assertEquals(5, lista.adapter!!.itemCount)

        // A lowercase search finds "Pedro Ramírez", so matching ignores case.
        shell.vista<EditText>(R.id.editBuscar).setText("ramírez")
        Bandeja.esperar { total.text.toString() == clientes(1) }
        fila(lista, "Pedro Ramírez")
        // Clearing the search brings back the full list for the next step.
        shell.vista<EditText>(R.id.editBuscar).setText("")

        // A new client needs a name.
        shell.vista<View>(R.id.btnNuevoContacto).performClick()
        val alta = hoja<NuevoClienteDialogFragment>(pantalla, "nuevo_contacto")
        alta.campo<View>(R.id.btnGuardarCliente).performClick()
        // Saving with an empty name shows the error toast and sends nothing: the server still has
        // five clients.
        assertEquals(shell.getString(R.string.nuevo_cliente_error_nombre), ShadowToast.getTextOfLatestToast())
        assertEquals(5, Servidor.estado.clientes.size)

        // Leading and trailing spaces are dropped: the client is stored under "Elena Ruiz".
        alta.campo<EditText>(R.id.editNombre).setText("  Elena Ruiz ")
        alta.campo<EditText>(R.id.editTelefono).setText("+52 55 7777 1234")
        alta.campo<View>(R.id.btnGuardarCliente).performClick()
        Bandeja.esperar { total.text.toString() == clientes(6) }
        val elena = Servidor.estado.clientes.getValue("Elena Ruiz")
        assertEquals("+52 55 7777 1234", elena.telefono)
        // No email was typed, so the client has none and the confirmation says it was added
        // without email.
        assertNull(elena.correo)
        assertTrue(ShadowToast.showedToast(shell.getString(R.string.cliente_agregado_sin_correo)))

        // The phone turns with the form open: the list is built again and the form closes.
        shell.vista<View>(R.id.btnNuevoContacto).performClick()
        hoja<NuevoClienteDialogFragment>(pantalla, "nuevo_contacto")
        Anfitrion.girar(shell)
    }

    @Test
    fun desdeElTelefonoSeAgregaUnoYSeImportanLosQueFaltan() {
        // The list lives in the companion object and outlives a test, so it is emptied before
        // filling.
        AgendaDePrueba.contactos.clear()
        AgendaDePrueba.contactos += listOf(
            ContactoTelefono("Ana Torres", "33 3456 7890", null), // already a client: same number
            ContactoTelefono("Elena Ruiz", "+52 55 7777 1234", null),
            ContactoTelefono("Jorge Luis Díaz", "55 8888 0002", null),
        )
        // Registers the fake address book under the contacts authority; the granted permission
        // lets the app read it.
        Robolectric.setupContentProvider(AgendaDePrueba::class.java, ContactsContract.AUTHORITY)
        shadowOf(Anfitrion.app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val pantalla = abrirClientes()
        // The phone entries are not clients yet; the seed still shows five.
        Bandeja.esperar { total.text.toString() == clientes(5) }

        // "Desde mi celular": the phone's agenda, searched without accents; a tap fills the form.
        shell.vista<View>(R.id.btnNuevoContacto).performClick()
        val alta = hoja<NuevoClienteDialogFragment>(pantalla, "nuevo_contacto")
        alta.campo<View>(R.id.btnDesdeTelefono).performClick()
        val agenda = hoja<AgendaTelefonoDialogFragment>(alta, "agenda_telefono")
        // "diaz" matches "Díaz", so the search ignores accents.
        agenda.campo<EditText>(R.id.editBuscar).setText("diaz")
        val filas = agenda.campo<RecyclerView>(R.id.recyclerAgenda)
        Bandeja.esperar { filas.adapter!!.itemCount == 1 }
        fila(filas, "Jorge Luis Díaz").performClick()
        assertEquals("Jorge Luis Díaz", alta.campo<EditText>(R.id.editNombre).text.toString())
        assertEquals("55 8888 0002", alta.campo<EditText>(R.id.editTelefono).text.toString())
        // Saving the filled form adds Jorge with the phone taken from the address book.
        alta.campo<View>(R.id.btnGuardarCliente).performClick()
        Bandeja.esperar { total.text.toString() == clientes(6) }
        assertEquals("55 8888 0002", Servidor.estado.clientes.getValue("Jorge Luis Díaz").telefono)

        // Importing offers only the numbers not yet among the clients.
        shell.vista<View>(R.id.btnImportar).performClick()
        val importar = hoja<AgendaTelefonoDialogFragment>(pantalla, "importar_contactos")
        // Of the three phone entries, Ana's number already belongs to a client and Jorge was just
        // added, so only Elena is offered and the subtitle count is 1.
        assertEquals(shell.getString(R.string.contactos_importar_subtitulo, 1), importar.campo<TextView>(R.id.textSubtitulo).text.toString())
        // Selects everything offered and imports it; the total reaches seven and the toast reports
        // one import.
        importar.campo<View>(R.id.btnTodos).performClick()
        importar.campo<View>(R.id.btnImportarElegidos).performClick()
        Bandeja.esperar { total.text.toString() == clientes(7) }
        assertEquals("+52 55 7777 1234", Servidor.estado.clientes.getValue("Elena Ruiz").telefono)
        assertTrue(ShadowToast.showedToast(shell.getString(R.string.contactos_importados_confirmation, 1)))

        // The phone turns with the agenda open over the form: both close.
        shell.vista<View>(R.id.btnNuevoContacto).performClick()
        val otra = hoja<NuevoClienteDialogFragment>(pantalla, "nuevo_contacto")
        otra.campo<View>(R.id.btnDesdeTelefono).performClick()
        hoja<AgendaTelefonoDialogFragment>(otra, "agenda_telefono")
        Anfitrion.girar(shell)
    }

    @Test
    fun seEditaUnClienteYSeBorraSoloElQueNoTieneMovimientos() {
        val pantalla = abrirClientes()
        val buscar = shell.vista<EditText>(R.id.editBuscar)
        // The search narrows the list to one row so the tap below hits Carlos.
        buscar.setText("carlos")
        Bandeja.esperar { total.text.toString() == clientes(1) }

        fila(lista, "Carlos Méndez").performClick()
        val detalle = hoja<ContactoDetalleDialogFragment>(pantalla, "detalle_contacto")
        detalle.campo<EditText>(R.id.editTelefono).setText("+52 81 0000 1111")
        detalle.campo<View>(R.id.btnGuardar).performClick()
        // Waits until the server holds the new phone before checking the list.
        Bandeja.esperar { Servidor.estado.clientes.getValue("Carlos Méndez").telefono == "+52 81 0000 1111" }
        // The reloaded list still follows the search box.
        fila(lista, "+52 81 0000 1111")
        assertEquals(clientes(1), total.text.toString())
        assertEquals(1, lista.adapter!!.itemCount)

        // The server refuses to delete a client with shipments, and says why.
        Bandeja.esperar { pantalla.childFragmentManager.findFragmentByTag("detalle_contacto") == null }
        buscar.setText("maría")
        fila(lista, "María González").performClick()
        val maria = hoja<ContactoDetalleDialogFragment>(pantalla, "detalle_contacto")
        // The first dialog asks for confirmation; its positive button sends the delete, and the
        // second dialog is the server's refusal.
        val seguro = dialogoTras { maria.campo<View>(R.id.btnEliminar).performClick() } as AlertDialog
        val negativa = dialogoTras { seguro.getButton(DialogInterface.BUTTON_POSITIVE).performClick() } as AlertDialog
        val motivo = negativa.findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The expected count comes from the server's shipments for María, so the check holds
        // whatever the seed contains.
        val envios = Servidor.estado.envios.values.count { it.cliente == "María González" }
        assertTrue(motivo, motivo.startsWith("No se puede eliminar: tiene $envios envíos"))
        // The refused client is still on the server.
        assertTrue("María González" in Servidor.estado.clientes)
        negativa.dismiss()
        maria.dismiss()

        // One without shipments goes.
        Bandeja.esperar { pantalla.childFragmentManager.findFragmentByTag("detalle_contacto") == null }
        buscar.setText("")
        Bandeja.esperar { total.text.toString() == clientes(5) }
        fila(lista, "Carlos Méndez").performClick()
        val carlos = hoja<ContactoDetalleDialogFragment>(pantalla, "detalle_contacto")
        val borrar = dialogoTras { carlos.campo<View>(R.id.btnEliminar).performClick() } as AlertDialog
        borrar.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Carlos has no shipments, so the delete goes through and the total drops to four.
        Bandeja.esperar { total.text.toString() == clientes(4) }
        assertFalse("Carlos Méndez" in Servidor.estado.clientes)
        assertTrue(ShadowToast.showedToast(shell.getString(R.string.contactos_eliminado_confirmation)))

        // Opens a detail sheet again so the rotation below happens with it open.
        fila(lista, "María González").performClick()
        hoja<ContactoDetalleDialogFragment>(pantalla, "detalle_contacto")
        Anfitrion.girar(shell)
    }
}

/** The phone's address book, as the contacts provider answers it. */
class AgendaDePrueba : ContentProvider() {

    override fun onCreate() = true

    /**
     * Answers both phone and email queries from the contactos list; selection and sort order are
     * ignored, so every phone query returns all entries in list order.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        // Without a projection, name, number and contact id are the columns.
        val columnas = projection ?: arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID)
        val cursor = MatrixCursor(columnas)
        contactos.forEachIndexed { i, c ->
            val id = (i + 1).toString()
            if (uri == Email.CONTENT_URI) {
                // An email lookup adds the entry's email only when the first selection argument
                // equals its id; entries without email add nothing.
                if (c.correo != null && selectionArgs?.firstOrNull() == id) cursor.addRow(arrayOf<Any?>(c.correo))
            } else {
                // Phone rows fill each requested column by name; any other column gets null.
                cursor.addRow(columnas.map {
                    when (it) {
                        Phone.DISPLAY_NAME -> c.nombre
                        Phone.NUMBER -> c.telefono
                        Phone.CONTACT_ID -> id
                        else -> null
                    }
                }.toTypedArray())
            }
        }
        return cursor
    }

    /**
     * The address book is read-only: type and insert give null, update and delete report zero
     * rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        /**
         * Shared by every provider instance, which is how a test hands entries to the provider it
         * registers.
         */
        val contactos = mutableListOf<ContactoTelefono>()
    }
}
