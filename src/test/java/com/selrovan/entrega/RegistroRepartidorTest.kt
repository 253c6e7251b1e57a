/*
 * Drives the courier sign-up wizard under Robolectric through its five steps: personal data,
 * selfie, carnet front, carnet back and summary, each advanced with btnSiguiente. Photos come from
 * FotoCaptureActivity: fotografiar checks the camera request's mode, then hands it to
 * Anfitrion.fotografiar, which returns the local photo file. Those files are later compared byte
 * for byte with what Servidor.estado.archivos holds. The tests read and change Servidor.estado
 * directly, so they rely on what it already contains, such as an operator user with API keys and
 * at least one pending application. They cover a full submission seen through the team API, the
 * camera guide and permission, surviving recreation, rejected input, and a server refusal followed
 * by a resend.
 */
package com.selrovan.entrega

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.selrovan.entrega.data.PendingOperationRepository
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import com.selrovan.entrega.registro.FotoCaptureActivity
import com.selrovan.entrega.registro.ModoFotoCaptura
import com.selrovan.entrega.registro.RegistroRepartidorActivity
import com.selrovan.entrega.stubs.servidor.Servidor
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(EntregaRunner::class)
class RegistroRepartidorTest {

    @Test
    fun unRepartidorNuevoSeRegistraDesdeElLoginYElEquipoVeSuSolicitud() {
        // Anfitrion.siguiente is applied twice: first to the activity abrirApp opens, which gives
        // the login screen, and then, after the register link, to the login itself, which gives
        // the wizard.
        val login = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get()
        login.vista<View>(R.id.textRegistrarse).performClick()
        val registro = Anfitrion.siguiente(login).get() as RegistroRepartidorActivity

        // Step 1: the carnet has exactly 11 digits, the length that losPasosNoAvanzanConDatosMalos
        // shows is accepted, so this tap moves on to step 2.
        llenarDatos(registro, "Ana Pérez Soto", "+53 5 123 4567", "85010112345", "ana.perez@correo.example")
        siguiente(registro)
        // After the selfie returns, the preview must hold a drawable and the same button must
        // switch to the retake label, which tells the user a photo is already kept.
        val selfie = fotografiar(registro, R.id.btnTomarSelfie, ModoFotoCaptura.SELFIE)
        assertTrue(registro.vista<ImageView>(R.id.imgSelfiePreview).drawable != null)
        assertEquals(registro.getString(R.string.registro_btn_repetir_foto), texto(registro, R.id.btnTomarSelfie))
        siguiente(registro)
        val frente = fotografiar(registro, R.id.btnTomarCarnetFrente, ModoFotoCaptura.CARNET_FRENTE)
        siguiente(registro)
        val reverso = fotografiar(registro, R.id.btnTomarCarnetReverso, ModoFotoCaptura.CARNET_REVERSO)
        siguiente(registro)
        // After three photo steps the wizard must be on the last step; registro_paso_formato with
        // (5, 5) builds the expected counter text, and the summary must repeat the typed carnet.
        assertEquals(registro.getString(R.string.registro_paso_formato, 5, 5), texto(registro, R.id.textPaso))
        assertTrue(texto(registro, R.id.textResumenDatos).contains("85010112345"))
        siguiente(registro)

        // The success group becoming visible is the signal that the submission finished; server
        // state is read only after it, so the checks do not depend on when the send completes.
        Anfitrion.esperarQue { registro.vista<View>(R.id.groupListo).visibility == View.VISIBLE }
        // single fails on zero or on two matching applications, so a duplicate submission also
        // breaks this test.
        val s = Servidor.estado.solicitudes.single { it.correo == "ana.perez@correo.example" }
        assertEquals("Pendiente", s.estado)
        assertEquals("Ana Pérez Soto", s.nombreCompleto)
        assertEquals("85010112345", s.carnet)
        // Each of the three URLs on the application must name exactly one stored file whose bytes
        // equal the local photo for that slot, so a swapped front and back would fail here.
        for ((url, foto) in listOf(s.fotoSelfie to selfie, s.fotoFrente to frente, s.fotoReverso to reverso)) {
            assertArrayEquals(foto.readBytes(), Servidor.estado.archivos.values.single { it.fileUrl == url }.bytes)
        }

        // The team's list of pending applications shows it.
        val equipo = Servidor.estado.usuarios.getValue("operador@yohana.example")
        val api = RetrofitClient.create("https://tienda.example", equipo.apiKey!!, equipo.apiSecret!!)
        val pendientes = runBlocking { api.panelListarSolicitudesRepartidor("Pendiente") }.body()!!.message!!
        // carnetIdentidad is the API's name for the same carnet value the wizard sent.
        assertTrue(pendientes.any { it.correo == "ana.perez@correo.example" && it.carnetIdentidad == "85010112345" })
    }

    @Test
    fun laCamaraAbreConLaGuiaDelModoYPidePermiso() {
        // The wizard is built directly, without going through login, so the test starts at step 1.
        val registro = Robolectric.buildActivity(RegistroRepartidorActivity::class.java).setup().get()
        llenarDatos(registro, "Ana Pérez Soto", "+53 5 123 4567", "85010112345", "ana.perez@correo.example")
        siguiente(registro)
        registro.vista<View>(R.id.btnTomarSelfie).performClick()
        // peek reads the camera request without removing it from the shadow's queue; its intent
        // then starts FotoCaptureActivity with exactly the extras the wizard sent.
        val pedido = shadowOf(registro).peekNextStartedActivityForResult().intent

        val camara = Robolectric.buildActivity(FotoCaptureActivity::class.java, pedido).setup().get()

        // In SELFIE mode the oval guide is shown and the rectangle guide is hidden, and the hint
        // uses the selfie text.
        assertEquals(View.VISIBLE, camara.vista<View>(R.id.viewGuiaOvalo).visibility)
        assertEquals(View.GONE, camara.vista<View>(R.id.viewGuiaRectangulo).visibility)
        assertEquals(camara.getString(R.string.registro_hint_selfie), texto(camara, R.id.textHint))
        // Setting up the camera screen must already have asked for the CAMERA permission.
        assertTrue(Manifest.permission.CAMERA in shadowOf(camara).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun laFotoTomadaLlegaAunqueLaPantallaSeRehagaMientrasLaCamaraEstaAbierta() {
        // The controller is kept instead of the activity because recreate produces a new instance;
        // every later step asks controlador.get() for the current one.
        val controlador = Robolectric.buildActivity(RegistroRepartidorActivity::class.java).setup()
        llenarDatos(controlador.get(), "Ana Pérez Soto", "+53 5 123 4567", "85010112345", "ana.perez@correo.example")
        siguiente(controlador.get())
        fotografiar(controlador.get(), R.id.btnTomarSelfie, ModoFotoCaptura.SELFIE)
        siguiente(controlador.get())
        controlador.get().vista<View>(R.id.btnTomarCarnetFrente).performClick()
        // Unlike peek, nextStartedActivityForResult removes the request, and its intent is reused
        // after the recreation.
        val pedido = shadowOf(controlador.get()).nextStartedActivityForResult.intent
        // The phone turns while the camera is open, so the wizard is built again.
        val registro = controlador.recreate().get()
        // The photo result goes to the rebuilt activity. The test passes only if the new instance
        // restored both the step it was on and which photo was being taken.
        Anfitrion.fotografiar(registro, pedido)

        // The counter must still read 3 of 5, the carnet front step, and the front preview must
        // hold the photo.
        assertEquals(registro.getString(R.string.registro_paso_formato, 3, 5), texto(registro, R.id.textPaso))
        assertTrue(registro.vista<ImageView>(R.id.imgCarnetFrentePreview).drawable != null)
        siguiente(registro)
        assertEquals(registro.getString(R.string.registro_paso_formato, 4, 5), texto(registro, R.id.textPaso))
    }

    @Test
    fun losPasosNoAvanzanConDatosMalos() {
        val registro = Robolectric.buildActivity(RegistroRepartidorActivity::class.java).setup().get()
        // Each case breaks one rule: an empty name gives the required-fields error; a 10-digit
        // carnet and an 11-character carnet ending in a letter give the carnet error; a mail
        // without '@' and one with no dot after '@' give the mail error.
        val casos = listOf(
            listOf("", "+53 5 123 4567", "85010112345", "ana@correo.example") to R.string.error_fields_required,
            listOf("Ana", "+53 5 123 4567", "8501011234", "ana@correo.example") to R.string.registro_error_carnet_invalido,
            listOf("Ana", "+53 5 123 4567", "8501011234A", "ana@correo.example") to R.string.registro_error_carnet_invalido,
            listOf("Ana", "+53 5 123 4567", "85010112345", "ana.correo.example") to R.string.registro_error_correo_invalido,
            listOf("Ana", "+53 5 123 4567", "85010112345", "ana@correo") to R.string.registro_error_correo_invalido,
        )
        for ((datos, aviso) in casos) {
            // The same activity is reused across cases; all four fields are overwritten each time,
            // so no value leaks from the case before.
            llenarDatos(registro, datos[0], datos[1], datos[2], datos[3])
            siguiente(registro)
            // The data list is the assertion message, so a failure names its case. The latest
            // toast must be that case's error, and the counter must stay at 1 of 5.
            assertEquals(datos.toString(), registro.getString(aviso), ShadowToast.getTextOfLatestToast())
            assertEquals(registro.getString(R.string.registro_paso_formato, 1, 5), texto(registro, R.id.textPaso))
        }

        // Surrounding spaces are trimmed before the checks.
        llenarDatos(registro, " Ana ", " +53 5 123 4567 ", "85010112345", " ana@correo.example ")
        siguiente(registro)
        // With the padded values trimmed, the same data that would otherwise pass moves the wizard
        // to 2 of 5.
        assertEquals(registro.getString(R.string.registro_paso_formato, 2, 5), texto(registro, R.id.textPaso))

        // No photo, no next step.
        siguiente(registro)
        // Tapping next on step 2 with no selfie shows the missing-selfie toast and leaves the
        // counter at 2.
        assertEquals(registro.getString(R.string.registro_error_falta_selfie), ShadowToast.getTextOfLatestToast())
        assertEquals(registro.getString(R.string.registro_paso_formato, 2, 5), texto(registro, R.id.textPaso))
        fotografiar(registro, R.id.btnTomarSelfie, ModoFotoCaptura.SELFIE)
        // The first tap moves to step 3; the second, with no front photo taken, must be refused
        // with the missing-front toast, leaving the counter at 3 of 5.
        siguiente(registro)
        siguiente(registro)
        assertEquals(registro.getString(R.string.registro_error_falta_carnet_frente), ShadowToast.getTextOfLatestToast())
        assertEquals(registro.getString(R.string.registro_paso_formato, 3, 5), texto(registro, R.id.textPaso))
    }

    @Test
    fun elRechazoDelServidorSeMuestraConSuMensaje() {
        // Someone already applied with this carnet and is waiting.
        val carnet = Servidor.estado.solicitudes.first { it.estado == "Pendiente" }.carnet
        val registro = Robolectric.buildActivity(RegistroRepartidorActivity::class.java).setup().get()
        llenarDatos(registro, "Ana Pérez Soto", "+53 5 123 4567", carnet, "ana.perez@correo.example")
        siguiente(registro)
        fotografiar(registro, R.id.btnTomarSelfie, ModoFotoCaptura.SELFIE)
        siguiente(registro)
        fotografiar(registro, R.id.btnTomarCarnetFrente, ModoFotoCaptura.CARNET_FRENTE)
        siguiente(registro)
        fotografiar(registro, R.id.btnTomarCarnetReverso, ModoFotoCaptura.CARNET_REVERSO)
        siguiente(registro)
        // Two taps: one moves from step 4 to the summary, and one submits.
        siguiente(registro)

        val error = registro.vista<TextView>(R.id.textErrorEnvio)
        // The refusal text comes from the server and is shown verbatim in textErrorEnvio; the
        // success group stays hidden.
        Anfitrion.esperarQue { error.visibility == View.VISIBLE }
        assertEquals("Ya hay una solicitud pendiente con ese correo o carnet", error.text.toString())
        assertEquals(View.GONE, registro.vista<View>(R.id.groupListo).visibility)
        // The send button must stay enabled so the user can send again, and no application with
        // this mail may have been created.
        assertTrue(registro.vista<View>(R.id.btnSiguiente).isEnabled)
        assertTrue(Servidor.estado.solicitudes.none { it.correo == "ana.perez@correo.example" })

        // The other application is turned down meanwhile and the user sends again: the failed
        // copy does not stay queued to go out a second time.
        Servidor.estado.solicitudes.first { it.carnet == carnet }.estado = "Rechazada"
        siguiente(registro)
        Anfitrion.esperarQue { registro.vista<View>(R.id.groupListo).visibility == View.VISIBLE }
        // After the accepted resend, PendingOperationRepository must hold nothing pending or
        // failed, which shows the refused attempt was not kept to go out later.
        assertTrue(runBlocking { PendingOperationRepository(registro).getPendingOrError() }.isEmpty())
    }

    /**
     * Takes an Activity rather than the wizard type so it also works with controlador.get() after
     * a recreation; each call sets all four fields.
     */
    private fun llenarDatos(registro: Activity, nombre: String, telefono: String, carnet: String, correo: String) {
        registro.vista<EditText>(R.id.editNombreCompleto).setText(nombre)
        registro.vista<EditText>(R.id.editTelefono).setText(telefono)
        registro.vista<EditText>(R.id.editCarnet).setText(carnet)
        registro.vista<EditText>(R.id.editCorreo).setText(correo)
    }

    private fun siguiente(registro: Activity) = registro.vista<View>(R.id.btnSiguiente).performClick()

    private fun texto(activity: Activity, id: Int) = activity.vista<TextView>(id).text.toString()

    /** The user taps the photo button and takes the photo with the camera screen it opens. */
    private fun fotografiar(registro: Activity, boton: Int, modo: ModoFotoCaptura): File {
        registro.vista<View>(boton).performClick()
        val pedido = shadowOf(registro).nextStartedActivityForResult.intent
        // The photo button must open FotoCaptureActivity with the mode extra equal to the enum's
        // name, so a button wired to the wrong mode fails here.
        assertEquals(FotoCaptureActivity::class.java.name, pedido.component!!.className)
        assertEquals(modo.name, pedido.getStringExtra(FotoCaptureActivity.EXTRA_MODO))
        // The request is consumed above, so a second photo in the same test reads the next
        // request, not this one.
        return Anfitrion.fotografiar(registro, pedido)
    }
}
