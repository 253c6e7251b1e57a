/*
 * Tests the profile screen for a courier and for a team member against the stub server. They cover
 * opening it from each home, the fields it shows, saving the phone, and changing the password with
 * accepted and rejected input. They also cover uploading an ID picture through the system picker.
 * abrirPerfil starts ProfileActivity directly under the courier session and returns once its
 * content is visible. cambiarClave fills the three password fields and submits without waiting, so
 * each test waits on its own signal: a re-enabled button, a shown error or a changed server
 * record. The session-expired flag is cleared after every test.
 */
package com.selrovan.entrega

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.selrovan.entrega.core.SesionExpirada
import com.selrovan.entrega.equipo.EquipoShellActivity
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import com.selrovan.entrega.stubs.servidor.Servidor
import java.io.ByteArrayInputStream
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(EntregaRunner::class)
class PerfilTest {

    /**
     * The courier account used by most tests; its server records are looked up by this key.
     */
    private val repartidor = "repartidor@yohana.example"

    /**
     * Runs after every test in this class.
     */
    @After
    fun limpiar() {
        // A 401 from change_my_password also marks the session, and the flag outlives the test.
        SesionExpirada.limpiar()
    }

    @Test
    fun elRepartidorAbreSuPerfilDesdeElMenuConSuProgreso() {
        // Notifications already allowed: the homes ask the device for nothing.
        shadowOf(Anfitrion.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Anfitrion.sesionDe(repartidor)
        val main = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get()
        // The shadow clicks the menu item through the activity's menu handling. The next started
        // activity is expected to be the profile.
        shadowOf(main).clickMenuItem(R.id.action_my_profile)
        val perfil = Anfitrion.siguiente(main).get()
        assertTrue(perfil is ProfileActivity)
        // The content layout becomes visible only after the profile has loaded; fields read
        // earlier would still be empty.
        Anfitrion.esperarQue { perfil.vista<View>(R.id.layoutContent).visibility == View.VISIBLE }

        val d = Servidor.estado.repartidores.getValue(repartidor)
        assertEquals(d.nombre, texto(perfil, R.id.textUserName))
        assertEquals(d.telefono, texto(perfil, R.id.editPhone))
        assertEquals(perfil.getString(R.string.document_status_aprobado), texto(perfil, R.id.textDocumentStatus))
        assertEquals(perfil.getString(R.string.btn_replace_document), texto(perfil, R.id.btnUploadDocument))
        // The rate is shown as a dollar amount per kilogram for this stub courier.
        assertEquals("$0.80 / kg", texto(perfil, R.id.textRate))
        val u = Servidor.estado.usuarios.getValue(repartidor)
        // The progress is fetched straight from the stub with the courier's keys, so the expected
        // values come from the same source the screen uses.
        val progreso = runBlocking {
            RetrofitClient.create("https://tienda.example", u.apiKey!!, u.apiSecret!!).getMyDeliveryProgress()
        }.body()!!.message!!
        // Kilograms use two decimals in the US locale, e.g. 12.5 becomes "12.50 kg". The pay
        // estimate uses US currency format.
        Anfitrion.esperarQue { texto(perfil, R.id.textKgTotal) == String.format(Locale.US, "%.2f kg", progreso.kgTotal) }
        assertEquals(NumberFormat.getCurrencyInstance(Locale.US).format(progreso.pagoEstimado), texto(perfil, R.id.textPayEstimate))
    }

    @Test
    fun elEquipoAbreSuPerfilDesdeLaBandejaYCambiaSuContrasena() {
        shadowOf(Anfitrion.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Anfitrion.sesionDe("operador@yohana.example")
        val bandeja = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get()
        assertTrue(bandeja is EquipoShellActivity)
        // In the team shell, the profile opens from the navigation's profile entry rather than a
        // toolbar menu.
        bandeja.vista<View>(R.id.nav_perfil).performClick()
        val perfil = Anfitrion.siguiente(bandeja).get()
        assertTrue(perfil is ProfileActivity)
        Anfitrion.esperarQue { perfil.vista<View>(R.id.layoutContent).visibility == View.VISIBLE }

        assertEquals(Servidor.estado.usuarios.getValue("operador@yohana.example").nombre, texto(perfil, R.id.textUserName))
        // A team member has no document and no rate, so both show their placeholder strings.
        assertEquals(perfil.getString(R.string.document_status_none), texto(perfil, R.id.textDocumentStatus))
        assertEquals(perfil.getString(R.string.progress_rate_not_set), texto(perfil, R.id.textRate))
        // The change is sent asynchronously, so the test waits on the server record itself.
        cambiarClave(perfil, "operador123", "nueva-clave-2", "nueva-clave-2")
        Anfitrion.esperarQue { Servidor.estado.usuarios.getValue("operador@yohana.example").password == "nueva-clave-2" }
    }

    @Test
    fun guardaSuTelefono() {
        val perfil = abrirPerfil()
        // Surrounding spaces are trimmed before saving, so the stored value is "+53 5 777 8899".
        perfil.vista<EditText>(R.id.editPhone).setText("  +53 5 777 8899 ")
        perfil.vista<View>(R.id.btnSavePhone).performClick()

        // The save button is disabled while saving; its return to enabled marks completion.
        Anfitrion.esperarQue { perfil.vista<View>(R.id.btnSavePhone).isEnabled }
        assertEquals("+53 5 777 8899", Servidor.estado.repartidores.getValue(repartidor).telefono)
        assertEquals(perfil.getString(R.string.phone_saved_confirmation), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cambiaSuContrasena() {
        val perfil = abrirPerfil()
        cambiarClave(perfil, "reparto123", "nueva-clave-1", "nueva-clave-1")

        Anfitrion.esperarQue { perfil.vista<View>(R.id.btnChangePassword).isEnabled }
        assertEquals("nueva-clave-1", Servidor.estado.usuarios.getValue(repartidor).password)
        // After success, the current-password field is emptied.
        assertEquals("", texto(perfil, R.id.editPasswordCurrent))
        assertEquals(perfil.getString(R.string.password_changed_confirmation), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun laContrasenaNoCambiaConDatosMalos() {
        val perfil = abrirPerfil()
        // Each case pairs the typed current, new and confirmation values with the error text
        // expected for them.
        val casos = listOf(
            Triple("reparto123", "", "") to perfil.getString(R.string.error_password_fields_required),
            Triple("reparto123", "nueva-clave-1", "nueva-clave-2") to perfil.getString(R.string.error_password_mismatch),
            // The site answers 401 to a wrong current password.
            Triple("otra-clave", "nueva-clave-1", "nueva-clave-1") to perfil.getString(R.string.error_password_wrong_current),
            // Any other refusal shows its HTTP code (417: too short for the site).
            Triple("reparto123", "corta", "corta") to perfil.getString(R.string.error_connection_failed) + " (417)",
        )
        // One activity serves every case. cambiarClave overwrites all three fields, so each
        // attempt starts from its own input.
        for ((claves, aviso) in casos) {
            cambiarClave(perfil, claves.first, claves.second, claves.third)
            val error = perfil.vista<TextView>(R.id.textPasswordError)
            // Waits for both the error text and the re-enabled button, so the assertion reads the
            // finished attempt.
            Anfitrion.esperarQue { error.visibility == View.VISIBLE && perfil.vista<View>(R.id.btnChangePassword).isEnabled }
            assertEquals(aviso, error.text.toString())
            // What the user typed stays, to correct it.
            assertEquals(claves.first, texto(perfil, R.id.editPasswordCurrent))
        }
        // None of the rejected attempts changed the stored password.
        assertEquals("reparto123", Servidor.estado.usuarios.getValue(repartidor).password)
    }

    @Test
    fun subeSuCarnetComoArchivoPrivadoYQuedaEnRevision() {
        val perfil = abrirPerfil()
        val antes = Servidor.estado.repartidores.getValue(repartidor).documentoUrl
        // The upload button starts the system picker for a result instead of uploading directly.
        perfil.vista<View>(R.id.btnUploadDocument).performClick()

        // The system picker (the device) hands back the chosen picture.
        val pedido = shadowOf(perfil).peekNextStartedActivityForResult().intent
        assertEquals(Intent.ACTION_GET_CONTENT, pedido.action)
        assertEquals("image/*", pedido.type)
        // Registering a stream for this content URI makes the app read exactly these bytes when it
        // opens the chosen picture.
        val elegida = Uri.parse("content://com.android.providers.media.documents/document/image%3A42")
        val bytes = byteArrayOf(0xFF.toByte(), 0xD8.toByte()) + "carnet de Luis".toByteArray() + byteArrayOf(0xFF.toByte(), 0xD9.toByte())
        shadowOf(perfil.contentResolver).registerInputStream(elegida, ByteArrayInputStream(bytes))
        // Delivering RESULT_OK with the URI stands for the user picking the picture.
        shadowOf(perfil).receiveResult(pedido, Activity.RESULT_OK, Intent().setData(elegida))

        val d = Servidor.estado.repartidores.getValue(repartidor)
        // The server record's document link changing signals that the upload finished.
        Anfitrion.esperarQue { d.documentoUrl != antes }
        // The stored file is found by that link, and exactly one must match.
        val archivo = Servidor.estado.archivos.values.single { it.fileUrl == d.documentoUrl }
        // The file is stored as private, byte for byte equal to what was picked, and the courier
        // goes back to pending verification.
        assertTrue(archivo.privado)
        assertArrayEquals(bytes, archivo.bytes)
        assertEquals("Pendiente", d.estadoVerificacion)
        assertNotEquals(antes, d.documentoUrl)
        Anfitrion.esperarQue { texto(perfil, R.id.textDocumentStatus) == perfil.getString(R.string.document_status_pendiente) }
        // The upload button is enabled again once the status shows pending.
        assertTrue(perfil.vista<View>(R.id.btnUploadDocument).isEnabled)
    }

    /**
     * Builds the profile directly, skipping the home; setup() runs its lifecycle through resume.
     */
    private fun abrirPerfil(): ProfileActivity {
        Anfitrion.sesionDe(repartidor)
        val perfil = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        Anfitrion.esperarQue { perfil.vista<View>(R.id.layoutContent).visibility == View.VISIBLE }
        return perfil
    }

    /**
     * Only fills the fields and taps; the caller decides what completion to wait for.
     */
    private fun cambiarClave(perfil: Activity, actual: String, nueva: String, confirmacion: String) {
        perfil.vista<EditText>(R.id.editPasswordCurrent).setText(actual)
        perfil.vista<EditText>(R.id.editPasswordNew).setText(nueva)
        perfil.vista<EditText>(R.id.editPasswordConfirm).setText(confirmacion)
        perfil.vista<View>(R.id.btnChangePassword).performClick()
    }

    private fun texto(activity: Activity, id: Int) = activity.vista<TextView>(id).text.toString()
}
