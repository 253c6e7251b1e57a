/*
 * Follows an inventory capture from photos to the server by two routes. The warehouse role goes
 * from MainActivity's card into InventarioActivity, and the team role goes through the shell's
 * navigation graph into InventarioFragment. A photo is taken by tapping a tile, reading the
 * activity-for-result request the tile started, and letting Anfitrion.fotografiar answer it. The
 * photo files live in the app's external "inventario_originales" folder. Saving puts a
 * CAPTURA_INVENTARIO operation in the pending queue, which the tests inspect through the DAO or
 * send again through PendingOperationRepository.
 */
package com.selrovan.entrega

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.Gson
import com.selrovan.entrega.data.AppDatabase
import com.selrovan.entrega.data.PendingOperationRepository
import com.selrovan.entrega.data.SyncStatus
import com.selrovan.entrega.data.UploadResult
import com.selrovan.entrega.equipo.EquipoShellActivity
import com.selrovan.entrega.equipo.inventario.InventarioActivity
import com.selrovan.entrega.equipo.inventario.InventarioFragment
import com.selrovan.entrega.equipo.inventario.InventarioPayload
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import com.selrovan.entrega.registro.FotoCaptureActivity
import com.selrovan.entrega.stubs.servidor.Servidor
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(EntregaRunner::class)
class InventarioTest {

    /**
     * Throws instead of returning null, so a missing id fails right at the lookup.
     */
    private fun <T : View> View.de(id: Int): T = findViewById<T>(id)!!

    /**
     * Fetched from the database singleton on each access, so operation statuses can be read
     * directly.
     */
    private val ops get() = AppDatabase.getInstance(Anfitrion.app).pendingOperationDao()

    private fun ruta(nombre: String) = File(Anfitrion.app.getExternalFilesDir("inventario_originales"), nombre)

    /**
     * Writes a photo file again under the same name, with four fixed bytes, and creates the folder
     * if needed. An upload can then find that original on the phone again.
     */
    private fun original(nombre: String): File =
        ruta(nombre).apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(-1, -40, -1, -39)) }

    /** Taps a photo tile and takes the photo with the camera screen it opens. */
    private fun tomarFoto(activity: Activity, vista: View): File {
        vista.performClick()
        // The request is the intent the tile launched, and the answer must be delivered against
        // it.
        val pedido = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(FotoCaptureActivity::class.java.name, pedido.component!!.className)
        return Anfitrion.fotografiar(activity, pedido)
    }


    @Test
    fun laCapturaDeInventarioLlegaAlServidorYBorraSusFotos() {
        Anfitrion.sesionDe("almacen@yohana.example")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.vista<View>(R.id.cardActionInventory).performClick()
        var activity = Anfitrion.siguiente(main).get() as InventarioActivity
        // The form is the activity's only InventarioFragment, and the fields are looked up in its
        // view.
        var v = activity.supportFragmentManager.fragments.single { it is InventarioFragment }.requireView()

        v.de<EditText>(R.id.editNombreProducto).setText("Aceite de girasol")
        v.de<EditText>(R.id.editCantidad).setText("12")
        val fotos = mutableListOf(
            tomarFoto(activity, v.de(R.id.fotoFrente)),
            tomarFoto(activity, v.de(R.id.fotoEtiqueta)),
        )
        // The phone turns while the camera is open: the form is built again and keeps every photo.
        v.de<View>(R.id.fotoExistencia).performClick()
        // Captured before rotating, because the answer is later delivered to the recreated
        // activity with this same request.
        val pedido = shadowOf(activity).nextStartedActivityForResult.intent
        activity = Anfitrion.girar(activity)
        // The old view belonged to the destroyed activity, so the fields are looked up again.
        v = activity.supportFragmentManager.fragments.single { it is InventarioFragment }.requireView()
        fotos += Anfitrion.fotografiar(activity, pedido)
        v.de<EditText>(R.id.editMarca).setText("Sol")
        // Positions 1 and 3 are the choices the server later reports as "Componente de combo" and
        // "Revisar".
        v.de<Spinner>(R.id.tipoProducto).setSelection(1)
        v.de<Spinner>(R.id.condicion).setSelection(3)
        // The progress text counts three photos, including the one taken across the rotation.
        assertTrue(v.de<TextView>(R.id.textProgresoFotos).text.contains("3"))
        v.de<View>(R.id.btnGuardarInventario).performClick()

        // Waits for the form to close before checking the server and the queue.
        Anfitrion.esperarQue { activity.isFinishing }
        // single() also checks that exactly one record was created.
        val registro = Servidor.estado.inventario.values.single()
        assertEquals(activity.getString(R.string.inventario_guardado, registro.name), ShadowToast.getTextOfLatestToast())
        assertEquals("Aceite de girasol", registro.nombreProducto)
        assertEquals(12.0, registro.cantidad, 0.0)
        assertEquals("Sol", registro.marca)
        assertEquals("Componente de combo", registro.tipoProducto)
        assertEquals("Revisar", registro.estado)
        assertTrue(listOf(registro.fotoFrente, registro.fotoEtiqueta, registro.fotoExistencia).all { it != null })
        // After a successful upload, none of the three photo files is left on disk.
        assertTrue(fotos.none { it.exists() })
        // The sent operation stays in the queue with status ENVIADA.
        val op = runBlocking { ops.getByStatus(SyncStatus.ENVIADA) }.single()
        assertEquals("CAPTURA_INVENTARIO", op.type)
    }

    @Test
    fun elInventarioDelEquipoPideDatosGuardaSinRedYNoDuplicaAlReenviar() {
        Anfitrion.sesionDe("operador@yohana.example")
        val shell = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get() as EquipoShellActivity
        val host = shell.supportFragmentManager.findFragmentById(R.id.navHostEquipo) as NavHostFragment
        // Navigation commits the fragment asynchronously. Idling the main looper lets the fragment
        // be created before its view is read.
        host.navController.navigate(R.id.inventarioFragment)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val fragment = host.childFragmentManager.primaryNavigationFragment as InventarioFragment
        val v = fragment.requireView()
        val guardar = v.de<View>(R.id.btnGuardarInventario)

        // Save stays off until the three photos are there; name and a positive amount are required.
        v.de<EditText>(R.id.editNombreProducto).setText("Arroz")
        // The front photo is then lost on the phone.
        val frente = tomarFoto(shell, v.de(R.id.fotoFrente)).apply { delete() }
        val otras = listOf(tomarFoto(shell, v.de(R.id.fotoEtiqueta)))
        // With only two photos taken, save stays disabled.
        assertFalse(guardar.isEnabled)
        val todas = otras + tomarFoto(shell, v.de(R.id.fotoExistencia))
        assertTrue(guardar.isEnabled)
        // An empty, zero or negative amount is refused each time with the same toast.
        for (cantidad in listOf("", "0", "-2")) {
            v.de<EditText>(R.id.editCantidad).setText(cantidad)
            guardar.performClick()
            assertEquals(shell.getString(R.string.inventario_error_datos), ShadowToast.getTextOfLatestToast())
        }

        // A photo missing on the phone: kept in the queue as ERROR, the others stay, the form closes.
        v.de<EditText>(R.id.editCantidad).setText("5")
        guardar.performClick()
        // The form counts as closed once the navigation has left the inventory destination.
        Anfitrion.esperarQue { host.navController.currentDestination!!.id != R.id.inventarioFragment }
        assertEquals(shell.getString(R.string.inventario_guardado_offline), ShadowToast.getTextOfLatestToast())
        // The operation is kept with status ERROR and the missing-photo message, and the other
        // photo files are not deleted.
        val op = runBlocking { ops.getByStatus(SyncStatus.ERROR) }.single()
        assertEquals("Falta una foto original en el teléfono", op.lastError)
        assertTrue(todas.all { it.exists() })
        assertTrue(Servidor.estado.inventario.isEmpty())

        // Once the photo is back it goes up; sent again with the same client_id it is the same record.
        val repo = PendingOperationRepository(Anfitrion.app)
        // Only the front photo is written back. The other two are still on disk.
        original(frente.name)
        // tryDispatchNow sends the queued operation by its id. The cast fails the test unless the
        // send succeeded.
        val primera = runBlocking { repo.tryDispatchNow(op.id) } as UploadResult.Success
        (todas + frente).forEach { original(it.name) }
        // dispatchOne gets the operation as it is stored now, so the same payload and client_id
        // are sent a second time.
        val otraVez = runBlocking { repo.dispatchOne(runBlocking { ops.getById(op.id)!! }) } as UploadResult.Success
        // The second send reports the same remote name as the first.
        assertEquals(primera.remoteName, otraVez.remoteName)
        val clientId = Gson().fromJson(op.payloadJson, InventarioPayload::class.java).clientId
        // The server still holds a single record, and it carries the client_id from the queued
        // payload.
        assertEquals(clientId, Servidor.estado.inventario.values.single().clientId)

        // Someone without an inventory role gets the server's refusal as the message.
        Anfitrion.sesionDe("repartidor@yohana.example")
        (todas + frente).forEach { original(it.name) }
        // A new client_id makes this a different capture, so the refusal cannot come from the
        // earlier record.
        val id = runBlocking { repo.enqueue("CAPTURA_INVENTARIO", Gson().fromJson(op.payloadJson, InventarioPayload::class.java).copy(clientId = "android_otro")) }
        // The server's refusal text comes back as the Failure's message.
        val rechazo = runBlocking { repo.tryDispatchNow(id) } as UploadResult.Failure
        assertEquals("Solo el almacén y los operadores capturan inventario", rechazo.message)
    }
}
