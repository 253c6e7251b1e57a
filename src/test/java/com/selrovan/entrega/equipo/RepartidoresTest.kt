/*
 * Checks how the team shell manages couriers, driven through Robolectric: turning access off and
 * on, approving a document, messaging, deleting, and opening a courier's detail from a
 * notification. Each test signs in as the operator through ManoDelEquipo and works the list, the
 * detail sheet and the confirmation dialogs by tapping visible text. It then polls Servidor.estado
 * with esperarQue, because the screens change only after the stub server answers. The stub state
 * is also edited directly, both to set up cases and to break a save on purpose.
 */
package com.selrovan.entrega.equipo

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.LoginActivity
import com.selrovan.entrega.MainActivity
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.equipo.ManoDelEquipo.dialogo
import com.selrovan.entrega.equipo.ManoDelEquipo.esperarAviso
import com.selrovan.entrega.equipo.ManoDelEquipo.fila
import com.selrovan.entrega.equipo.ManoDelEquipo.hoja
import com.selrovan.entrega.equipo.ManoDelEquipo.responder
import com.selrovan.entrega.equipo.ManoDelEquipo.textos
import com.selrovan.entrega.equipo.ManoDelEquipo.tocar
import com.selrovan.entrega.equipo.ManoDelEquipo.ver
import com.selrovan.entrega.equipo.usuarios.UsuariosFragment
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.Anfitrion.esperarQue
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.prueba.vista
import com.selrovan.entrega.stubs.servidor.Servidor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

@RunWith(EntregaRunner::class)
class RepartidoresTest {

    /**
     * Keys into the stub server's repartidores map. The same string is typed as the username when
     * that courier logs in.
     */
    private val luis = "repartidor@yohana.example"
    private val yunior = "repartidor2@yohana.example"

    /**
     * Signs in as the operator and taps the users shortcut on the shell's home. It returns only
     * once the first courier's row is shown, so callers get a list whose rows are already bound.
     */
    private fun abrirLista(): Pair<EquipoShellActivity, UsuariosFragment> {
        val shell = ManoDelEquipo.entrar("operador@yohana.example")
        tocar(shell.window.decorView, shell.getString(R.string.equipo_shortcut_usuarios))
        val lista = ManoDelEquipo.pantalla<UsuariosFragment>(shell)
        ver(lista.requireView(), "Luis Pérez")
        return shell to lista
    }

    /**
     * Looks the row up again by its text on every call. After the list rebinds, this returns
     * whichever switch now sits in that row.
     */
    private fun interruptor(lista: UsuariosFragment, nombre: String): SwitchCompat =
        fila(lista.requireView(), nombre).pieza(R.id.switchActivo)

    @Test
    fun elEquipoGestionaASusRepartidoresYElRepartidorVeSuMensaje() {
        val e = Servidor.estado
        // Setting the flag before the list loads is what makes the detail sheet open in the
        // pending state, with an approve button.
        e.repartidores.getValue(yunior).documentoSubido = true // Yunior ya subió su carnet
        val (shell, lista) = abrirLista()

        // Quitar el acceso desde la lista, con confirmación.
        interruptor(lista, "Luis Pérez").performClick()
        // The no-argument responder() accepts the confirmation. The switch alone changes nothing
        // on the server, so the test then waits on the activo flag.
        responder()
        // The server is checked first, then the row's label, because the row shows the new state
        // only after the save has come back.
        esperarQue { !e.repartidores.getValue(luis).activo }
        esperarQue { "Inactivo" in textos(fila(lista.requireView(), "Luis Pérez")) }

        // Detalle de Yunior: aprobar su carnet, desactivarlo (con confirmación) y volver a activarlo.
        tocar(lista.requireView(), "Yunior Castro")
        // hoja finds the open sheet by its fragment tag.
        val detalle = hoja(shell, "detalle_repartidor").requireView()
        ver(detalle, "Pendiente")
        detalle.pieza<View>(R.id.btnAprobar).performClick()
        esperarQue { e.repartidores.getValue(yunior).estadoVerificacion == "Aprobado" }
        ver(detalle, "Aprobado")
        // Once the courier is approved, the approve button is hidden, not just disabled.
        assertFalse(detalle.pieza<View>(R.id.btnAprobar).isShown)
        tocar(detalle, shell.getString(R.string.detalle_btn_desactivar))
        responder()
        esperarQue { !e.repartidores.getValue(yunior).activo }
        // Reactivating asks for no confirmation: there is no responder() between this tap and the
        // wait, unlike deactivating.
        tocar(detalle, shell.getString(R.string.detalle_btn_activar))
        esperarQue { e.repartidores.getValue(yunior).activo }
        // The toggle's label reads "deactivate" again, which shows the sheet re-read the active
        // flag.
        ver(detalle, shell.getString(R.string.detalle_btn_desactivar))

        // Un mensaje para Yunior.
        detalle.pieza<EditText>(R.id.editMensaje).setText("Pasa mañana por la oficina")
        detalle.pieza<View>(R.id.btnEnviarMensaje).performClick()
        // The message is stored as an entry in the server's avisos list for that user. The same
        // text is checked later in the courier's own login dialog.
        esperarQue { e.avisos.any { it.usuario == yunior && it.mensaje == "Pasa mañana por la oficina" } }
        val deYunior = hoja(shell, "detalle_repartidor")
        // The sheet is dismissed and the test waits until it is no longer added. Only then is
        // another sheet opened under the same tag, so hoja cannot return the old one.
        deYunior.dismiss()
        esperarQue { !deYunior.isAdded }

        // Borrar a Luis, con confirmación: deja la lista.
        tocar(lista.requireView(), "Luis Pérez")
        val otro = hoja(shell, "detalle_repartidor").requireView()
        ver(otro, "Luis Pérez")
        tocar(otro, shell.getString(R.string.detalle_btn_eliminar))
        responder()
        // Deleting removes the key from the map outright.
        esperarQue { luis !in e.repartidores }
        // The other courier must still be listed, which separates a refresh from a list that was
        // simply emptied.
        esperarQue { "Luis Pérez" !in textos(lista.requireView()) && "Yunior Castro" in textos(lista.requireView()) }

        // Yunior entra con su clave y ve el mensaje en su inicio.
        ManoDelEquipo.olvidarIniciadas()
        Prefs(Anfitrion.app).clear() // su propio teléfono, sin la sesión del equipo
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.vista<EditText>(R.id.editUsername).setText(yunior)
        login.vista<EditText>(R.id.editPassword).setText("reparto456")
        login.vista<View>(R.id.btnConnect).performClick()
        // Landing on MainActivity shows the courier's credentials were accepted.
        assertEquals(MainActivity::class.java, Anfitrion.siguiente(login).get().javaClass)
        // The first dialog on the courier's home must carry the message sent earlier.
        val aviso = dialogo()
        assertEquals("Pasa mañana por la oficina", aviso.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun elInterruptorDeAccesoVuelveAtrasCadaVezQueNoSeGuardaYSeQuedaCuandoSeGuarda() {
        val e = Servidor.estado
        val (shell, lista) = abrirLista()
        // The switch is fetched once and kept, so every check below watches the same view across
        // the failed attempts.
        val luisSw = interruptor(lista, "Luis Pérez")

        // Cancelar la confirmación deja el acceso como estaba.
        luisSw.performClick()
        // Declining the confirmation must leave the switch checked.
        responder(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(luisSw.isChecked)
        assertTrue("Activo" in textos(fila(lista.requireView(), "Luis Pérez")))

        // Luis ya no existe en el servidor (otro lo borró): cada intento falla y el interruptor vuelve.
        val borrado = e.repartidores.remove(luis)!!
        // Two rounds show the switch rolls back on a repeated failure too, not just on the first
        // one.
        repeat(2) {
            // The toast count is read before the tap, so the wait passes only on a new toast and
            // not on one left from the previous round.
            val avisos = ShadowToast.shownToastCount()
            luisSw.performClick()
            responder()
            esperarQue { ShadowToast.shownToastCount() > avisos }
            assertEquals(shell.getString(R.string.usuarios_error_cambiando_acceso), ManoDelEquipo.aviso())
            assertTrue(luisSw.isChecked)
            assertTrue("Activo" in textos(fila(lista.requireView(), "Luis Pérez")))
        }
        // Puts the record back under the same key, so the rest of the test sees the full list
        // again.
        e.repartidores[luis] = borrado

        // Cuando se guarda, una fila que se vuelve a pintar muestra el acceso nuevo.
        val yuniorSw = interruptor(lista, "Yunior Castro")
        yuniorSw.performClick()
        responder()
        // By the time the confirmation toast appears, the server flag is already false.
        esperarAviso(shell.getString(R.string.usuarios_desactivado_confirmation))
        assertFalse(e.repartidores.getValue(yunior).activo)
        val recycler = lista.requireView().pieza<RecyclerView>(R.id.recyclerUsuarios)
        // Waits for the loading indicator to disappear, so the forced rebind below uses the
        // reloaded data.
        esperarQue { !lista.requireView().pieza<View>(R.id.progressCargando).isShown }
        // Rebinding every row checks that the switch takes its state from the list's data, not
        // from its own leftover checked state.
        recycler.adapter!!.notifyDataSetChanged()
        ManoDelEquipo.ocioso()
        // interruptor searches again here, because the rebind may have put a different view in the
        // row.
        assertFalse(interruptor(lista, "Yunior Castro").isChecked)
        assertTrue("Inactivo" in textos(fila(lista.requireView(), "Yunior Castro")))
    }

    @Test
    fun unAvisoQueNombraAUnRepartidorAbreSuDetalle() {
        // Opens the shell the way a notification would, naming the users screen and a courier key.
        // The detail sheet for that courier opens with no tap.
        val shell = ManoDelEquipo.entrarPorAviso("operador@yohana.example", R.id.usuariosFragment, yunior)
        // The list must be on screen first, since the sheet opens over it.
        ManoDelEquipo.pantalla<UsuariosFragment>(shell)
        val detalle = hoja(shell, "detalle_repartidor").requireView()
        ver(detalle, "Yunior Castro")
        ver(detalle, "+53 5 299 8877")
        // The phone turns with the detail open: the list is built again and the sheet closes.
        Anfitrion.girar(shell)
    }
}
