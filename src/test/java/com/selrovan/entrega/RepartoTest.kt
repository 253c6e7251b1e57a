/*
 * Tests the courier's side of the app: the home panel, delivery capture, locally saved deliveries
 * and their upload. Deliveries are saved through EntregaRepository, either by guardada or by the
 * capture screen, and read back with the dao from AppDatabase. Uploads run as the unique
 * WorkManager work "entregas_sync_inmediato", which correrSubida drives with the WorkManager test
 * driver until no run is left enqueued. Servidor.estado is used to find shipments by folio and to
 * check stored deliveries and files. Most tests start with Anfitrion.sesionDe(repartidor). The
 * capture screen gets its camera and location permissions and a GPS fix from abrirCaptura.
 */
package com.selrovan.entrega

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.selrovan.entrega.data.AppDatabase
import com.selrovan.entrega.data.EntregaRepository
import com.selrovan.entrega.data.ResultadoEntrega
import com.selrovan.entrega.data.SyncStatus
import com.selrovan.entrega.equipo.chat.ChatActivity
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import com.selrovan.entrega.stubs.servidor.Aviso
import com.selrovan.entrega.stubs.servidor.Servidor
import com.selrovan.entrega.ui.EntregaAdapter
import com.selrovan.entrega.worker.SyncWorker
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(EntregaRunner::class)
class RepartoTest {

    private val repartidor = "repartidor@yohana.example"
    /**
     * A getter, so each use asks AppDatabase.getInstance again instead of holding a dao taken at
     * construction.
     */
    private val dao get() = AppDatabase.getInstance(Anfitrion.app).entregaDao()

    /** A JPEG on the phone, as the camera leaves it. */
    private fun foto(nombre: String = "entrega.jpg"): String =
        File(Anfitrion.app.filesDir, nombre).apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }.absolutePath

    /**
     * Shipments are stored by name but looked up here by folio; first throws if no shipment has
     * that folio.
     */
    private fun envio(folio: String) = Servidor.estado.envios.values.first { it.folio == folio }

    /**
     * Saves a delivery as the capture would, with result ENTREGADO, and returns the new row id
     * used with dao.getById and the repository's mark methods. The default path calls foto() on
     * each use, so calls without a path all rewrite the same entrega.jpg.
     */
    private fun guardada(envio: String, receptor: String = "Rosa Pérez", ruta: String = foto()): Long = runBlocking {
        EntregaRepository(Anfitrion.app).saveNew(
            envio, ruta, receptor, "", "", envio, ResultadoEntrega.ENTREGADO, ""
        )
    }

    /** Runs the app's queued upload (unique work "entregas_sync_inmediato") as WorkManager does. */
    private fun correrSubida() {
        // getTestDriver returns null unless WorkManager was set up through
        // WorkManagerTestInitHelper, hence the !!.
        val driver = WorkManagerTestInitHelper.getTestDriver(Anfitrion.app)!!
        val wm = WorkManager.getInstance(Anfitrion.app)
        // Repeats until no run under the unique name is ENQUEUED, so work enqueued while earlier
        // runs were going also runs before the test checks results.
        while (true) {
            val listos = wm.getWorkInfosForUniqueWork("entregas_sync_inmediato").get()
                .filter { it.state == WorkInfo.State.ENQUEUED }
            if (listos.isEmpty()) return
            for (w in listos) {
                // Marking the constraints met lets the enqueued run start; each run is waited on
                // until its state is finished (succeeded, failed or cancelled) before the next
                // one.
                driver.setAllConstraintsMet(w.id)
                Anfitrion.esperarQue { wm.getWorkInfoById(w.id).get()!!.state.isFinished }
            }
        }
    }

    /**
     * nextStartedActivity removes the intent it returns, so consecutive calls see successive
     * launches in order.
     */
    private fun siguienteIntent(desde: Activity): Intent = shadowOf(desde).nextStartedActivity

    @Test
    fun elInicioDelRepartidorMuestraSuTrabajoSusEntregasYAvisos() {
        // One delivery is saved on the phone for F-1102 before the home opens, so the home shows
        // it as a fourth row after the assigned packages.
        val local = guardada(envio("F-1102").name)
        Servidor.estado.avisos.add(Aviso(repartidor, "Mañana se sale a las 7.", "Operador", "2026-01-01 08:00:00"))
        Anfitrion.sesionDe(repartidor)
        val main = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get() as MainActivity

        val resumen = main.vista<TextView>(R.id.textResumenReparto)
        // The summary counts 3 assigned packages while the F-1102 delivery is still only on the
        // phone.
        Anfitrion.esperarQue { resumen.text.contains("3 paquetes") }
        assertEquals("Cárdenas · 3 paradas", main.vista<TextView>(R.id.textRutasReparto).text.toString())
        // The admin's notices, one after the other, each until "Entendido".
        Anfitrion.esperarQue { ShadowDialog.getLatestDialog() != null }
        // Notices come one at a time in this order: the one the server already held, then the one
        // added above. Each must be confirmed before the next dialog appears.
        for (texto in listOf("Recuerda cargar el teléfono antes de salir a la ruta.", "Mañana se sale a las 7.")) {
            val aviso = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(texto, aviso.findViewById<TextView>(android.R.id.message)!!.text.toString())
            aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Idling the main looper lets the next notice dialog show before the loop reads the
            // latest dialog.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Assigned packages first, then the delivery saved on this phone.
        val lista = main.vista<RecyclerView>(R.id.recyclerEntregas)
        // 4 rows: the 3 assigned packages plus one row for the delivery saved on the phone.
        Anfitrion.esperarQue { lista.adapter!!.itemCount == 4 }
        // Without a layout pass the list binds no view holders and
        // findViewHolderForAdapterPosition returns null.
        maquetar(lista)
        lista.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val paquete = siguienteIntent(main)
        assertEquals(LogisticaActivity::class.java.name, paquete.component!!.className)
        // The first row is F-1101's package; the ENVIO extra carries the shipment's name, not its
        // folio.
        assertEquals(envio("F-1101").name, paquete.getStringExtra("ENVIO"))
        // Position 3, the fourth row, is the saved delivery and opens EntregasGuardadasActivity
        // instead of the logistics screen.
        lista.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(EntregasGuardadasActivity::class.java.name, siguienteIntent(main).component!!.className)

        // The scan card opens logistics, where a package's delivery capture starts.
        main.vista<View>(R.id.cardActionScan).performClick()
        assertEquals(LogisticaActivity::class.java.name, siguienteIntent(main).component!!.className)
        main.vista<View>(R.id.cardActionChat).performClick()
        assertEquals(ChatActivity::class.java.name, siguienteIntent(main).component!!.className)
        main.onOptionsItemSelected(RoboMenuItem(R.id.action_my_profile))
        assertEquals(ProfileActivity::class.java.name, siguienteIntent(main).component!!.className)
        assertEquals(View.GONE, main.vista<View>(R.id.cardActionInventory).visibility)

        // Swipe-to-refresh uploads what is saved and reloads the panel; the delivered package leaves it.
        val swipe = main.vista<SwipeRefreshLayout>(R.id.swipeRefresh)
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection, so refresh runs without a swipe gesture; this depends on that field name
        // inside the library.
        val deslizar = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener
        // First refresh: the upload is enqueued, correrSubida runs it, and the saved row must end
        // up ENVIADA.
        deslizar.onRefresh()
        correrSubida()
        assertEquals(SyncStatus.ENVIADA, runBlocking { dao.getById(local)!!.status })
        // Second refresh: the panel reloads, and with F-1102 delivered the count drops from 3 to 2
        // packages; the spinner must also have stopped.
        deslizar.onRefresh()
        Anfitrion.esperarQue { resumen.text.contains("2 paquetes") && !swipe.isRefreshing }

        // "Retry all" asks for another upload run.
        main.onOptionsItemSelected(RoboMenuItem(R.id.action_retry_all))
        // After "retry all", the unique upload work must again have a run in ENQUEUED state.
        assertTrue(WorkManager.getInstance(Anfitrion.app).getWorkInfosForUniqueWork("entregas_sync_inmediato").get()
            .any { it.state == WorkInfo.State.ENQUEUED })
    }

    /**
     * The way a courier gets to the delivery capture from the launcher: home, the first package's
     * row, its logistics screen, "Registrar entrega".
     */
    private fun pedidoDesdeElInicio(): Intent {
        val main = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get()
        val lista = main.vista<RecyclerView>(R.id.recyclerEntregas)
        Anfitrion.esperarQue { lista.adapter!!.itemCount > 0 }
        maquetar(lista)
        lista.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val l = Anfitrion.siguiente(main).get() as LogisticaActivity
        // The logistics screen must stop being busy and show the "Registrar entrega" text before
        // it is tapped; the intent it starts is returned for abrirCaptura.
        Anfitrion.esperarQue { !l.busy && "Registrar entrega" in Anfitrion.textos(l) }
        Anfitrion.tocarTexto(l.window.decorView, "Registrar entrega")
        return siguienteIntent(l)
    }

    private fun abrirCaptura(pedido: Intent): CaptureActivity {
        // Permissions are granted on the app before the activity is built, so setup does not stop
        // at a permission request.
        shadowOf(Anfitrion.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = Anfitrion.app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val captura = Robolectric.buildActivity(CaptureActivity::class.java, pedido).setup().get()
        // The fix arrives after setup, with accuracy 8, which is the number the location text is
        // later expected to show through ubicacion_lista.
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 23.05; longitude = -81.57; accuracy = 8f; time = System.currentTimeMillis()
        })
        return captura
    }

    /** "Tomar foto", then the shutter; waits until the screen shows the photo. */
    private fun tomarFoto(captura: CaptureActivity) {
        captura.vista<View>(R.id.btnTakePhoto).performClick()
        // Idling between the two taps lets the camera view appear before the shutter is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        captura.vista<View>(R.id.btnShutter).performClick()
        Anfitrion.esperarQue { captura.vista<View>(R.id.cardPreviewPhoto).isShown }
    }

    @Test
    fun registrarUnaEntregaLaGuardaPendienteYPideLaSubida() {
        Anfitrion.sesionDe(repartidor)
        val x = envio("F-1101")
        // The QR held in front of the camera is the one on F-1101's first final entry.
        val qr = x.finales.first().qr
        // The package has no verified label: the scanner opens by itself and reads the label held
        // in front of the camera.
        Anfitrion.etiquetaDelante(qr)
        val captura = abrirCaptura(pedidoDesdeElInicio())
        // Once the label is read, step 1 is ticked, the camera layout is gone and the shipment
        // field holds F-1101's name.
        Anfitrion.esperarQue { captura.vista<View>(R.id.checkPaso1).isShown }
        assertEquals(View.GONE, captura.vista<View>(R.id.layoutCamera).visibility)
        assertEquals(x.name, captura.vista<EditText>(R.id.editShipmentId).text.toString())
        val gps = captura.vista<TextView>(R.id.textoUbicacion)
        // The wait gets an explicit argument here; the expected text is ubicacion_lista formatted
        // with 8, the accuracy of the simulated fix.
        Anfitrion.esperarQue(3_000) { gps.text == captura.getString(R.string.ubicacion_lista, 8) }

        tomarFoto(captura)
        assertTrue(captura.vista<ImageView>(R.id.imgPreviewPhoto).drawable != null)
        captura.vista<EditText>(R.id.editRecipientName).setText("Rosa Pérez")
        captura.vista<RadioButton>(R.id.radioDelivered).isChecked = true
        captura.vista<View>(R.id.btnSaveDelivery).performClick()

        Anfitrion.esperarQue { captura.isFinishing }
        // Exactly one row may be PENDIENTE: the capture saves once and leaves the upload to
        // WorkManager.
        val guardada = runBlocking { dao.getByStatus(SyncStatus.PENDIENTE) }.single()
        assertEquals(x.name, guardada.shipmentId)
        assertEquals(qr, guardada.scannedQr)
        assertEquals("Rosa Pérez", guardada.recipientName)
        assertEquals(ResultadoEntrega.ENTREGADO, guardada.resultado)
        // Latitude must equal the simulated 23.05 within 1e-9, and accuracy must be exactly 8.
        assertEquals(23.05, guardada.latitud!!, 1e-9)
        assertEquals(8f, guardada.precisionMetros!!, 0f)
        val subida = WorkManager.getInstance(Anfitrion.app).getWorkInfosForUniqueWork("entregas_sync_inmediato").get()
        // Saving enqueues exactly one run of the upload work, and it has not run yet.
        assertEquals(WorkInfo.State.ENQUEUED, subida.single().state)

        // The upload sends it with the photo the camera took.
        val foto = File(guardada.photoPath).readBytes()
        correrSubida()
        val enviada = runBlocking { dao.getById(guardada.id)!! }
        assertEquals(SyncStatus.ENVIADA, enviada.status)
        // remotePhotoUrl on the sent row names the stored file, whose bytes must equal the photo
        // read from the phone before the upload.
        assertArrayEquals(foto, Servidor.estado.archivos.values.single { it.fileUrl == enviada.remotePhotoUrl }.bytes)
    }

    @Test
    fun laCapturaPideCadaPasoYNombreYApellido() {
        Anfitrion.sesionDe(repartidor)
        val x = envio("F-1101")
        // Opened with nothing given, as the team home's "Entregar paquete" opens it.
        val captura = abrirCaptura(Intent(Anfitrion.app, CaptureActivity::class.java))
        val guardar = captura.vista<View>(R.id.btnSaveDelivery)
        // Taps save and returns the newest toast text; each check below expects the error for the
        // first field still missing.
        fun intento(): String? { guardar.performClick(); return ShadowToast.getTextOfLatestToast() }

        // The errors come in this order: shipment, QR, photo, recipient. Filling each one moves
        // the error on to the next.
        assertEquals(captura.getString(R.string.error_shipment_required), intento())
        captura.vista<EditText>(R.id.editShipmentId).setText(x.name)
        assertEquals(captura.getString(R.string.error_qr_required), intento())
        // Typing the shipment name alone is not enough; the same name must also be scanned, and
        // step 1 must show as done.
        Anfitrion.etiquetaDelante(x.name)
        captura.vista<View>(R.id.btnScanQr).performClick()
        Anfitrion.esperarQue { captura.vista<View>(R.id.checkPaso1).isShown }
        assertEquals(captura.getString(R.string.error_photo_required), intento())
        tomarFoto(captura)
        val nombre = captura.vista<EditText>(R.id.editRecipientName)
        // Empty text, one word, and one word padded with spaces are all refused, so the recipient
        // needs two words.
        for (solo in listOf("", "Rosa", "  Rosa   ")) {
            nombre.setText(solo)
            assertEquals(captura.getString(R.string.error_recipient_required), intento())
        }
        // None of the refused saves may have written a row.
        assertEquals(0, runBlocking { EntregaRepository(Anfitrion.app).pendingCount() })
        // Two words, even with extra spaces, pass.
        nombre.setText(" Rosa   Pérez ")
        captura.vista<RadioButton>(R.id.radioNotDelivered).isChecked = true
        guardar.performClick()
        Anfitrion.esperarQue { captura.isFinishing }
        val guardada = runBlocking { dao.getByStatus(SyncStatus.PENDIENTE) }.single()
        // The name is trimmed at the ends, but the run of spaces between the two words is kept as
        // typed.
        assertEquals("Rosa   Pérez", guardada.recipientName)
        assertEquals(ResultadoEntrega.NO_ENTREGADO, guardada.resultado)
    }

    /**
     * Depth-first search that checks the root before its children, in child order, and returns the
     * first view of the given class, or null.
     */
    private fun <T : View> buscar(raiz: View, tipo: Class<T>): T? {
        if (tipo.isInstance(raiz)) return tipo.cast(raiz)
        if (raiz is ViewGroup) for (i in 0 until raiz.childCount) buscar(raiz.getChildAt(i), tipo)?.let { return it }
        return null
    }

    private fun maquetar(lista: RecyclerView) {
        // Zero is an unspecified measure spec, so the list measures freely; the 1080 by 5000
        // layout gives enough height for the rows here to get view holders.
        lista.measure(0, 0); lista.layout(0, 0, 1080, 5000)
    }

    private fun tocarFila(lista: RecyclerView, id: Long): AlertDialog {
        maquetar(lista)
        // indexOfFirst returns -1 for an id not in the list; then no view holder is found and the
        // !! fails.
        val posicion = (lista.adapter as EntregaAdapter).currentList.indexOfFirst { it.id == id }
        lista.findViewHolderForAdapterPosition(posicion)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun lasEntregasGuardadasSeCorrigenDescartanYReintentan() {
        Anfitrion.sesionDe(repartidor)
        val repo = EntregaRepository(Anfitrion.app)
        // One word only, so the correction dialog must refuse it until a second word is added.
        val corregir = guardada(envio("F-1101").name, "Rosa")
        val descartar = guardada(envio("F-1103").name, "Marta Torres")
        runBlocking {
            // Both rows go to ERROR with a message, and the saved-deliveries screen shows these
            // messages on its rows.
            repo.markError(corregir, "Falta el nombre de quien recibe")
            repo.markError(descartar, "No existe el envío")
        }
        val pantalla = Robolectric.buildActivity(EntregasGuardadasActivity::class.java).setup().get()
        val lista = buscar(pantalla.window.decorView, RecyclerView::class.java)!!
        Anfitrion.esperarQue { lista.adapter!!.itemCount == 2 }
        maquetar(lista)
        assertTrue(Anfitrion.textos(pantalla).containsAll(listOf("Falta el nombre de quien recibe", "No existe el envío")))

        // It never uploaded, so it can go; a copy stays.
        tocarFila(lista, descartar).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Anfitrion.esperarQue { lista.adapter!!.itemCount == 1 }
        val copia = File(Anfitrion.app.filesDir, "entregas_descartadas").listFiles()!!.single()
        assertTrue(copia.readText().contains("Marta Torres"))

        // The recipient needs two words; the corrected entry goes back to PENDIENTE.
        val dialogo = tocarFila(lista, corregir)
        val nombre = buscar(dialogo.window!!.decorView, EditText::class.java)!!
        // With a one-word name the positive button leaves the dialog open and puts the recipient
        // error on the field.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(dialogo.isShowing)
        assertEquals(pantalla.getString(R.string.error_recipient_required), nombre.error.toString())
        nombre.setText("Rosa Pérez")
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The corrected row goes back to PENDIENTE with the new name, and its lastError is
        // cleared.
        Anfitrion.esperarQue { runBlocking { dao.getById(corregir)!!.status } == SyncStatus.PENDIENTE }
        assertEquals("Rosa Pérez", runBlocking { dao.getById(corregir)!!.recipientName })
        assertEquals(null, runBlocking { dao.getById(corregir)!!.lastError })

        // "Retry now" uploads it.
        buscar(pantalla.window.decorView, Button::class.java)!!.performClick()
        correrSubida()
        assertEquals(SyncStatus.ENVIADA, runBlocking { dao.getById(corregir)!!.status })
        // The list is laid out again on each check so the newly bound row text shows the
        // confirmation.
        Anfitrion.esperarQue { maquetar(lista); "Confirmada en Frappe" in Anfitrion.textos(pantalla) }
    }

    @Test
    fun laSubidaMandaLaFotoPrivadaYRegistraLaEntrega() {
        Anfitrion.sesionDe(repartidor)
        val x = envio("F-1101")
        val id = guardada(x.name, "Rosa Pérez")
        // triggerImmediateSync only enqueues the work; correrSubida is what runs it.
        SyncWorker.triggerImmediateSync(Anfitrion.app)
        correrSubida()

        val subida = runBlocking { dao.getById(id)!! }
        assertEquals(SyncStatus.ENVIADA, subida.status)
        // The server delivery is found by the remoteName saved on the local row, and it must point
        // to the same photo URL.
        val registro = Servidor.estado.entregas.single { it.name == subida.remoteName }
        assertEquals(x.name, registro.envio)
        assertEquals("Rosa Pérez", registro.receptor)
        assertEquals(subida.remotePhotoUrl, registro.foto)
        // The uploaded photo must be stored as a private file.
        assertTrue(Servidor.estado.archivos.values.single { it.fileUrl == registro.foto }.privado)
        // The courier's own keys fetch the panel; orEmpty covers a null pending list, and F-1101
        // must no longer be in it.
        val panel = runBlocking {
            val u = Servidor.estado.usuarios.getValue(repartidor)
            RetrofitClient.create("https://tienda.example", u.apiKey!!, u.apiSecret!!)
                .panelReparto().body()!!.message!!
        }
        assertTrue(panel.pendientes.orEmpty().none { it.name == x.name })
    }

    @Test
    fun cadaFalloDeLaSubidaQuedaEnErrorConSuMensaje() {
        Anfitrion.sesionDe(repartidor)
        // This path is never written, so the upload finds no photo.
        val sinFoto = guardada(envio("F-1101").name, ruta = File(Anfitrion.app.filesDir, "borrada.jpg").absolutePath)
        val ajeno = guardada(envio("F-1105").name, ruta = foto("ajeno.jpg"))
        val noExiste = guardada("ENV-99999", ruta = foto("otro.jpg"))
        // One left half-way by a stopped process, and one already sent.
        val aMedias = guardada(envio("F-1103").name, ruta = foto("medias.jpg"))
        // markUploading leaves the row as a stopped process would; the run must still finish it
        // and mark it ENVIADA.
        runBlocking { EntregaRepository(Anfitrion.app).markUploading(aMedias) }
        val enviada = guardada(envio("F-1102").name, ruta = foto("enviada.jpg"))
        // Already marked sent with a remote name, so the run must not send it again.
        runBlocking { EntregaRepository(Anfitrion.app).markSuccess(enviada, "ENT-00001") }
        val registros = Servidor.estado.entregas.size

        SyncWorker.triggerImmediateSync(Anfitrion.app)
        correrSubida()
        fun fila(id: Long) = runBlocking { dao.getById(id)!! }
        assertEquals(SyncStatus.ERROR, fila(sinFoto).status)
        assertEquals("La foto ya no está en el teléfono", fila(sinFoto).lastError)
        assertEquals("El envío F-1105 no está asignado a ti", fila(ajeno).lastError)
        assertEquals("No existe el envío ENV-99999", fila(noExiste).lastError)
        assertEquals(SyncStatus.ENVIADA, fila(aMedias).status)
        // Only one new server delivery: the half-way row. The row with no photo fails before
        // sending, two rows are refused, and the sent row is skipped.
        assertEquals(registros + 1, Servidor.estado.entregas.size)

        // The photo went up before the refusal; a retry reuses it and stays in ERROR.
        val url = fila(ajeno).remotePhotoUrl!!
        val archivos = Servidor.estado.archivos.size
        SyncWorker.retryNow(Anfitrion.app)
        correrSubida()
        // Same URL and unchanged file count show the retry reused the photo instead of uploading
        // it again; the row stays ERROR and no new delivery is created.
        assertEquals(url, fila(ajeno).remotePhotoUrl)
        assertEquals(archivos, Servidor.estado.archivos.size)
        assertEquals(SyncStatus.ERROR, fila(ajeno).status)
        assertEquals(SyncStatus.ENVIADA, fila(enviada).status)
        assertEquals(registros + 1, Servidor.estado.entregas.size)
    }

    @Test
    fun unaPruebaLocalSoloSeDescartaSiFallaYNuncaSeSubio() {
        Anfitrion.sesionDe(repartidor)
        val repo = EntregaRepository(Anfitrion.app)
        // None of these rows is uploaded in this test, so their shipment names only need to be
        // distinct.
        val pendiente = guardada("ENV-00001")
        val subidaConError = guardada("ENV-00002")
        val enviada = guardada("ENV-00003")
        val fallida = guardada("ENV-00004", "Ana Torres")
        runBlocking {
            repo.markError(fallida, "Sin conexión")
            // Written through the dao so the row has both ERROR and a remoteName, as one that
            // already reached the server would.
            dao.update(dao.getById(subidaConError)!!.copy(status = SyncStatus.ERROR, remoteName = "ENT-00009"))
            repo.markSuccess(enviada, "ENT-00010")
            // A sent delivery keeps its recipient; an edit of another one puts it back in line.
            repo.updateRecipient(enviada, "Otro Nombre")
            repo.updateRecipient(subidaConError, "  Luis Pérez ")
        }
        // The sent row keeps its recipient; the edited error row is back in PENDIENTE with the
        // name trimmed.
        assertEquals("Rosa Pérez", runBlocking { dao.getById(enviada)!!.recipientName })
        assertEquals(SyncStatus.PENDIENTE, runBlocking { dao.getById(subidaConError)!!.status })
        assertEquals("Luis Pérez", runBlocking { dao.getById(subidaConError)!!.recipientName })
        // Back to ERROR, but it still carries its remoteName, so it counts as uploaded.
        runBlocking { repo.markError(subidaConError, "Otra vez") }

        // Refused for the pending row, the error row with a remoteName, the sent row and the
        // unknown id 999.
        for (id in listOf(pendiente, subidaConError, enviada, 999L)) assertEquals(false, runBlocking { repo.eliminarPruebaLocal(id) })
        // 3 here: the pending row and the two ERROR rows; the sent row is not counted.
        assertEquals(3, runBlocking { repo.pendingCount() })
        // Only an ERROR row with no remote name may be discarded; it is deleted, so getById
        // returns null.
        assertEquals(true, runBlocking { repo.eliminarPruebaLocal(fallida) })
        assertEquals(null, runBlocking { dao.getById(fallida) })
        // The copy is JSON with the row's fields, including shipmentId and lastError, and its file
        // name starts with the row id and a dash. After the discard the count drops from 3 to 2.
        val copia = File(Anfitrion.app.filesDir, "entregas_descartadas").listFiles()!!.single()
        val json = com.google.gson.JsonParser.parseString(copia.readText()).asJsonObject
        assertEquals("ENV-00004", json["shipmentId"].asString)
        assertEquals("Sin conexión", json["lastError"].asString)
        assertTrue(copia.name.startsWith("$fallida-"))
        assertEquals(2, runBlocking { repo.pendingCount() })
    }
}
