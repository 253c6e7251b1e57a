/*
 * Tests the team's inbox of courier sign-up requests: approving one, rejecting one that came
 * through the app's own sign-up flow, and failing to approve one already decided elsewhere.
 * Approving creates a user in Servidor.estado. Its password is read back from that state, found on
 * the detail sheet, found in the shared text and finally used to log in. The sign-up test goes
 * from LoginActivity through RegistroRepartidorActivity step by step, taking three photos through
 * Anfitrion, then opens the operator's inbox on the same stub state. Checks wait with esperarQue
 * or esperarAviso, because the screens change only after the server answers.
 */
package com.selrovan.entrega.equipo

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.selrovan.entrega.LoginActivity
import com.selrovan.entrega.MainActivity
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.equipo.ManoDelEquipo.esperarAviso
import com.selrovan.entrega.equipo.ManoDelEquipo.fila
import com.selrovan.entrega.equipo.ManoDelEquipo.hoja
import com.selrovan.entrega.equipo.ManoDelEquipo.responder
import com.selrovan.entrega.equipo.ManoDelEquipo.textos
import com.selrovan.entrega.equipo.ManoDelEquipo.tocar
import com.selrovan.entrega.equipo.ManoDelEquipo.ver
import com.selrovan.entrega.equipo.solicitudes.SolicitudesFragment
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.Anfitrion.esperarQue
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import com.selrovan.entrega.registro.RegistroRepartidorActivity
import com.selrovan.entrega.stubs.servidor.Servidor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(EntregaRunner::class)
class SolicitudesRepartidorTest {

    /**
     * The request that is pending at the start, the one the badge counts as 1. Every test finds
     * its row by this name.
     */
    private val yasmany = "Yasmany Hernández Ruiz"

    /**
     * Signs in as the operator and opens the requests shortcut, returning the shell and the inbox
     * fragment.
     */
    private fun abrirBandeja(): Pair<EquipoShellActivity, SolicitudesFragment> {
        val shell = ManoDelEquipo.entrar("operador@yohana.example")
        tocar(shell.window.decorView, shell.getString(R.string.equipo_shortcut_solicitudes))
        return shell to ManoDelEquipo.pantalla(shell)
    }

    @Test
    fun alAprobarUnaSolicitudElNuevoRepartidorRecibeSusCredencialesYEntra() {
        val e = Servidor.estado
        val shell = ManoDelEquipo.entrar("operador@yohana.example")
        // El cuadro de Solicitudes lleva la cuenta de las pendientes.
        val etiqueta = shell.getString(R.string.equipo_shortcut_solicitudes)
        // The badge on the requests shortcut must be shown and read 1 before the shortcut is
        // tapped. That matches the one pending request in the seeded state.
        esperarQue { fila(shell.window.decorView, etiqueta).pieza<TextView>(R.id.textContadorBadge).let { it.isShown && it.text == "1" } }
        tocar(shell.window.decorView, etiqueta)
        val bandeja = ManoDelEquipo.pantalla<SolicitudesFragment>(shell)

        tocar(bandeja.requireView(), yasmany)
        val hojaSolicitud = hoja(shell, "detalle_solicitud")
        val detalle = hojaSolicitud.requireView()
        // The carnet number confirms the sheet belongs to the request that was tapped.
        ver(detalle, "90010112345")
        tocar(detalle, shell.getString(R.string.solicitudes_btn_aprobar))
        responder()

        val correo = "yasmany.hernandez@correo.example"
        // Approval changes the first request's estado and adds a user keyed by the request's
        // email. The password is read from that user because the test never sets it.
        esperarQue { e.solicitudes.first().estado == "Aprobada" }
        val clave = e.usuarios.getValue(correo).password
        // The expected line is built from the same format string and arguments, so ver must match
        // the whole text, password included.
        val credenciales = ver(detalle, shell.getString(R.string.solicitudes_credenciales_formato, correo, clave))
        assertTrue(credenciales.isShown)
        // After approval the approve button is gone, so the request cannot be approved a second
        // time from this sheet.
        assertFalse(detalle.pieza<View>(R.id.btnAprobar).isShown)
        // La bandeja se vacía detrás.
        esperarQue { bandeja.requireView().pieza<View>(R.id.textVacio).isShown }

        // Compartir: un texto con el correo y la contraseña temporal.
        detalle.pieza<View>(R.id.btnCompartirCredenciales).performClick()
        // Sharing starts a chooser. The text to check sits in the intent wrapped inside it as
        // EXTRA_INTENT.
        val selector = ManoDelEquipo.iniciada(Intent.ACTION_CHOOSER)
        val texto = selector.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(texto.contains(correo) && texto.contains(clave))

        // Con esas credenciales el repartidor entra a su inicio.
        ManoDelEquipo.olvidarIniciadas()
        // Clears the operator's stored session, so the login starts as it would on a phone that
        // never signed in.
        Prefs(Anfitrion.app).clear() // su propio teléfono, sin la sesión del equipo
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.vista<EditText>(R.id.editUsername).setText(correo)
        login.vista<EditText>(R.id.editPassword).setText(clave)
        login.vista<View>(R.id.btnConnect).performClick()
        // Landing on MainActivity shows the new user's credentials work.
        assertEquals(MainActivity::class.java, Anfitrion.siguiente(login).get().javaClass)
    }

    /** The photo button opens the camera screen (FotoCaptureActivity), where the photo is taken. */
    private fun foto(registro: RegistroRepartidorActivity, boton: Int) {
        registro.vista<View>(boton).performClick()
        // The intent of the camera screen, started for a result, is taken from the shadow and
        // handed to Anfitrion.fotografiar together with the sign-up activity.
        Anfitrion.fotografiar(registro, shadowOf(registro).nextStartedActivityForResult.intent)
    }

    @Test
    fun unaSolicitudDelAltaLlegaALaBandejaYSeRechazaSoloConMotivo() {
        val e = Servidor.estado
        // El alta, desde el inicio de sesión.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.vista<View>(R.id.textRegistrarse).performClick()
        val registro = Anfitrion.siguiente(login).get() as RegistroRepartidorActivity
        registro.vista<EditText>(R.id.editNombreCompleto).setText("Dayana Morales Gil")
        registro.vista<EditText>(R.id.editTelefono).setText("+53 5 765 4321")
        registro.vista<EditText>(R.id.editCarnet).setText("95020254321")
        registro.vista<EditText>(R.id.editCorreo).setText("dayana.morales@correo.example")
        // The same Next button is pressed between steps. The order is the details, then the
        // selfie, the front of the carnet, the back of the carnet, then two more presses to
        // finish.
        val siguiente = registro.vista<View>(R.id.btnSiguiente)
        siguiente.performClick()
        foto(registro, R.id.btnTomarSelfie)
        siguiente.performClick()
        foto(registro, R.id.btnTomarCarnetFrente)
        siguiente.performClick()
        foto(registro, R.id.btnTomarCarnetReverso)
        siguiente.performClick()
        siguiente.performClick()
        // groupListo being shown marks the end of the flow.
        esperarQue { registro.vista<View>(R.id.groupListo).isShown }
        // single fails if the flow stored no request for that email, or more than one.
        val nueva = e.solicitudes.single { it.correo == "dayana.morales@correo.example" }
        // Forgets the intents started during sign-up, so later checks only see those from the
        // operator's session.
        ManoDelEquipo.olvidarIniciadas()

        // Llega a la bandeja del equipo.
        val (shell, bandeja) = abrirBandeja()
        // The seeded request is still listed, which shows the new request is added next to it and
        // does not replace it.
        ver(bandeja.requireView(), yasmany)
        tocar(bandeja.requireView(), "Dayana Morales Gil")
        val detalle = hoja(shell, "detalle_solicitud").requireView()
        ver(detalle, "95020254321")

        // Sin motivo no se rechaza.
        tocar(detalle, shell.getString(R.string.solicitudes_btn_rechazar))
        val motivo = detalle.pieza<EditText>(R.id.editMotivoRechazo)
        // Rejecting with an empty reason only puts an error on the reason field.
        assertEquals(shell.getString(R.string.solicitudes_falta_motivo), motivo.error?.toString())
        // Lets queued work run, so a save that was wrongly sent would have reached the request
        // before it is checked.
        ManoDelEquipo.ocioso()
        assertEquals("Pendiente", nueva.estado)

        motivo.setText("El carnet no se lee")
        tocar(detalle, shell.getString(R.string.solicitudes_btn_rechazar))
        // With a reason filled in, the reject button asks for confirmation, which is accepted
        // here.
        responder()
        esperarAviso(shell.getString(R.string.solicitudes_rechazada_confirmation))
        assertEquals("Rechazada", nueva.estado)
        assertEquals("El carnet no se lee", nueva.motivoRechazo)
        // A rejected request must not create a user.
        assertTrue(e.usuario("dayana.morales@correo.example") == null)
        // Only the rejected request leaves the inbox. The seeded one stays.
        esperarQue { "Dayana Morales Gil" !in textos(bandeja.requireView()) && yasmany in textos(bandeja.requireView()) }
    }

    @Test
    fun unaSolicitudQueOtroYaResolvioNoDaCredenciales() {
        val (shell, bandeja) = abrirBandeja()
        tocar(bandeja.requireView(), yasmany)
        val detalle = hoja(shell, "detalle_solicitud").requireView()
        ver(detalle, "90010112345")
        // The sheet was opened while the request was pending, so its approve button is still live
        // when the server already holds the other state.
        Servidor.estado.solicitudes.first().estado = "Rechazada" // otro la rechazó mientras tanto

        tocar(detalle, shell.getString(R.string.solicitudes_btn_aprobar))
        responder()
        // The error arrives as a toast. aviso() can be null until then, hence the comparison with
        // true.
        esperarQue { ManoDelEquipo.aviso()?.contains("No se pudo resolver la solicitud") == true }
        // After the failure the approve button stays visible and enabled for another try, and the
        // approved group stays hidden.
        assertTrue(detalle.pieza<View>(R.id.btnAprobar).let { it.isShown && it.isEnabled })
        assertFalse(detalle.pieza<View>(R.id.groupAprobado).isShown)
        // A failed approval creates no user.
        assertTrue(Servidor.estado.usuario("yasmany.hernandez@correo.example") == null)
        // The phone turns with the detail open: the tray is built again and the sheet closes.
        Anfitrion.girar(shell)
    }
}
