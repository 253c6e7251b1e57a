/*
 * Drives the connectivity indicator on the team home's toolbar through the network states Android
 * can report, and checks the connection-quality median kept by CalidadConexion. conRed and sinRed
 * play the network changes: they push new capabilities or a loss to every callback the app
 * registered on ConnectivityManager, then run the main looper so the app's reactions land before
 * the next check. The first test depends on its order: validated, then unvalidated, then lost with
 * a chat message queued, then validated again.
 */
package com.selrovan.entrega

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.selrovan.entrega.core.CalidadConexion
import com.selrovan.entrega.data.PendingOperationRepository
import com.selrovan.entrega.equipo.EquipoShellActivity
import com.selrovan.entrega.equipo.chat.ChatMensajePayload
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.stubs.servidor.Servidor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(EntregaRunner::class)
class ConectividadTest {

    private val app get() = Anfitrion.app
    /**
     * Read again on each access. conRed and sinRed need the manager's current activeNetwork, and
     * the !! throws if it is null.
     */
    private val red get() = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** The phone's default network changes as Android reports it. */
    private fun conRed(validada: Boolean) {
        // Every capability set has Wi-Fi transport and internet. Only VALIDATED varies, so the app
        // can tell a connection without confirmed internet from one that is online.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        if (validada) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val activa: Network = red.activeNetwork!!
        // The capabilities are stored on the shadow before the callbacks fire. An app that queries
        // getNetworkCapabilities from inside its callback therefore sees these same values.
        shadowOf(red).setNetworkCapabilities(activa, caps)
        shadowOf(red).networkCallbacks.forEach { it.onCapabilitiesChanged(activa, caps) }
        // Callbacks may post work to the main thread. Idling runs that work before the caller
        // checks the UI.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun sinRed() {
        // Only onLost is sent and activeNetwork stays as it was. This is why a later conRed still
        // finds a network to update.
        val antes: Network = red.activeNetwork!!
        shadowOf(red).networkCallbacks.forEach { it.onLost(antes) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Uses the resource id that Robolectric's drawable shadow recorded for the drawable, to tell
     * the icons apart.
     */
    private fun icono(v: ImageView) = shadowOf(v.drawable).createdFromResId
    /**
     * Throws if the icon has no tint, so each call also checks that a tint was set.
     */
    private fun color(v: ImageView) = v.imageTintList!!.defaultColor
    private fun de(res: Int) = ContextCompat.getColor(app, res)

    @Test
    fun elIndicadorMuestraLaRedLosPendientesYLaVelocidadYElInicioSeRecargaAlVolver() {
        conRed(validada = true)
        Anfitrion.sesionDe("operador@yohana.example")
        // abrirApp starts the launcher, and siguiente is the activity the launcher started. For a
        // team session that activity is the shell.
        val shell = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get() as EquipoShellActivity
        var vista: View? = null
        // The connectivity action view exists only once the toolbar menu is inflated, so the
        // lookup is retried until it appears.
        Anfitrion.esperarQue {
            vista = shell.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.action_connectivity)?.actionView
            vista != null
        }
        val img = vista!!.findViewById<ImageView>(R.id.imgConexion)!!
        // Waits until the home has loaded and shows "360". The reload near the end is recognised
        // by this text changing.
        Anfitrion.esperarQue { "360" in Anfitrion.textos(shell) }

        // Online, nothing pending: the icon shows the measured quality of the calls just made.
        // (The layout's own icon shows until the first paint, which waits for the pending count.)
        Anfitrion.esperarQue {
            icono(img) in setOf(R.drawable.ic_wifi_alta, R.drawable.ic_wifi_media, R.drawable.ic_wifi_baja) &&
                img.imageTintList?.defaultColor in setOf(de(R.color.status_synced), de(R.color.status_pending))
        }
        vista!!.performClick()
        Anfitrion.esperarQue { ShadowToast.getTextOfLatestToast()?.startsWith(shell.getString(R.string.connectivity_online_no_pending)) == true }
        // These are read after the toast appeared, so they hold the median and age the toast
        // formatted, apart from the one-second slip handled next.
        val ms = CalidadConexion.millis()!!
        val segundos = CalidadConexion.segundosDesdeLaUltima()!!
        // The toast was built up to one looper step (100 ms) ago, so its seconds may read one less.
        val detalles = setOf(segundos, segundos - 1).map { shell.getString(R.string.connectivity_velocidad_detalle, ms, it) }
        // Only the toast's second line is compared here. Its first line was matched against the
        // online status above.
        assertTrue(ShadowToast.getTextOfLatestToast().substringAfter("\n") in detalles)

        // A network with no confirmed internet.
        conRed(validada = false)
        Anfitrion.esperarQue { icono(img) == R.drawable.ic_wifi_media && color(img) == de(R.color.status_pending) }

        // No network, with something waiting in the queue.
        sinRed()
        Anfitrion.esperarQue { icono(img) == R.drawable.ic_wifi_sin && color(img) == de(R.color.status_error) }
        // The message is queued through the repository while offline, so the pending count the
        // toast reports is 1.
        runBlocking { PendingOperationRepository(app).enqueue("CHAT_MENSAJE", ChatMensajePayload("hola", clienteId = "c1")) }
        vista!!.performClick()
        Anfitrion.esperarQue { ShadowToast.getTextOfLatestToast() == shell.getString(R.string.connectivity_offline_with_pending, 1) }

        // Meanwhile the rate changed; when the network comes back the home reloads by itself.
        Servidor.estado.config.tasaUsd = 372.0
        conRed(validada = true)
        Anfitrion.esperarQue { "372" in Anfitrion.textos(shell) }
        // The chat message is still queued, and the indicator is expected to settle on the pending
        // colour.
        Anfitrion.esperarQue { color(img) == de(R.color.status_pending) }
    }

    @Test
    fun laCalidadEsLaMedianaDeLasUltimasSieteRespuestas() {
        // With no samples recorded yet, the level is SIN_DATO.
        assertEquals(CalidadConexion.Nivel.SIN_DATO, CalidadConexion.nivel())
        listOf(100L, 200L, 900L, 1200L).forEach { CalidadConexion.registrar(it) }
        // With four samples the median is the upper middle value. Sorted, the samples are 100,
        // 200, 900, 1200, which gives 900 at index 2.
        assertEquals(900L, CalidadConexion.millis())
        assertEquals(CalidadConexion.Nivel.REGULAR, CalidadConexion.nivel())
        // A failed call counts as a slow answer, and only the last seven count.
        repeat(3) { CalidadConexion.registrarFallo() }
        // There are now seven samples and three of them are failures counted as slow. The middle
        // one (index 3) is therefore slow, and the level drops to MALA.
        assertEquals(CalidadConexion.Nivel.MALA, CalidadConexion.nivel())
        repeat(7) { CalidadConexion.registrar(299) }
        // Seven answers of 299 ms push every older sample out of the seven-sample window. The
        // median is 299 and the level is BUENA.
        assertEquals(CalidadConexion.Nivel.BUENA, CalidadConexion.nivel())
        CalidadConexion.registrar(300); repeat(3) { CalidadConexion.registrar(1000) }
        // The window now holds 299, 299, 299, 300, 1000, 1000, 1000, and its middle (fourth) value
        // is 300.
        assertEquals(300L, CalidadConexion.millis())
    }
}
