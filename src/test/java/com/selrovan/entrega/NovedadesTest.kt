/*
 * Tests the news feed ("novedades") end to end against the stub server. It covers the toolbar
 * bell's unread badge and the sheet that lists the newest items. It also covers keeping the sheet
 * open across recreation, tapping an item to reach its screen, and discarding everything. Expected
 * titles are computed from the server stub's own feed, so tests stay in step with its data rather
 * than hard-coding it. The periodic WorkManager check is driven through the test driver to assert
 * that each new item is notified once. Further tests call `Novedades` and `DestinoNovedad`
 * directly to pin filtering, ordering, read marks, date parsing and routing. The tests mutate
 * `Servidor.estado` and the stored marks.
 */
package com.selrovan.entrega

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.selrovan.entrega.core.DestinoNovedad
import com.selrovan.entrega.core.NovedadUi
import com.selrovan.entrega.core.Novedades
import com.selrovan.entrega.equipo.EquipoShellActivity
import com.selrovan.entrega.equipo.chat.ChatActivity
import com.selrovan.entrega.novedades.NovedadesDialogFragment
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.stubs.servidor.Aviso
import com.selrovan.entrega.stubs.servidor.Config
import com.selrovan.entrega.stubs.servidor.Servidor
import com.selrovan.entrega.stubs.servidor.diaHora
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.selrovan.entrega.stubs.servidor.Novedades as FeedDelServidor

@RunWith(EntregaRunner::class)
class NovedadesTest {

    private val operador = "operador@yohana.example"

    /**
     * Polls until the toolbar menu has inflated the news item and given it an action view, because
     * the menu may not be built yet right after the activity starts. A direct lookup could return
     * null at that point. Returns the non-null bell view.
     */
    private fun campanaDe(home: Activity): View {
        var vista: View? = null
        Anfitrion.esperarQue {
            vista = home.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.action_novedades)?.actionView
            vista != null
        }
        return vista!!
    }

    /**
     * The badge text inside the bell's action view. It throws if the layout has no such child.
     */
    private fun globo(campana: View) = campana.findViewById<TextView>(R.id.textBadgeNovedades)!!

    /** The newest six of the server's feed for [usuario], as the sheet should show them. */
    private fun lasSeisDe(usuario: String) =
        FeedDelServidor.feed(Servidor.estado.usuarios.getValue(usuario)).take(6).map { it["titulo"] as String }

    /**
     * Clicks the bell, then waits for the dialog fragment tagged "novedades" to show with its
     * progress view GONE, which is taken as loading being finished. Returns the dialog's decor
     * view so that rows and texts can be read from it. Callers must pass the same activity that
     * owns the bell.
     */
    private fun abrirHoja(home: androidx.appcompat.app.AppCompatActivity, campana: View): View {
        campana.performClick()
        var hoja: NovedadesDialogFragment? = null
        Anfitrion.esperarQue {
            hoja = home.supportFragmentManager.findFragmentByTag("novedades") as NovedadesDialogFragment?
            hoja?.dialog?.isShowing == true && hoja!!.dialog!!.findViewById<View>(R.id.progressNovedades)!!.visibility == View.GONE
        }
        return hoja!!.dialog!!.window!!.decorView
    }

    @Test
    fun laCampanaCuentaLasNuevasYCadaNovedadLlevaASuDestino() {
        // The session must exist before the app opens, so that the launch routes this operator to
        // the team shell.
        Anfitrion.sesionDe(operador)
        // The controller is kept rather than just the activity, because later steps recreate the
        // activity and deliver a new intent through it.
        val controlador = Anfitrion.siguiente(Anfitrion.abrirApp().get())
        var shell = controlador.get() as EquipoShellActivity
        // Six items, including "Falta el precio de hoy", are checked first because the tap step
        // further down relies on that item being listed.
        val seis = lasSeisDe(operador)
        assertEquals(6, seis.size)
        assertTrue("Falta el precio de hoy" in seis)

        var campana = campanaDe(shell)
        // Waits for the badge, which appears asynchronously after the feed loads. It then reads
        // "6", one per unread item of the six.
        Anfitrion.esperarQue { globo(campana).visibility == View.VISIBLE }
        assertEquals("6", globo(campana).text.toString())

        // The sheet shows the newest six; once seen they are read and the bell goes quiet.
        var hoja = abrirHoja(shell, campana)
        // Compared as sets, so row order is not asserted here; order is checked in
        // lasNovedadesSeFiltranOrdenanYCuentan.
        assertEquals(seis.toSet(), Anfitrion.filasDeNovedades(hoja).toSet())
        (shell.supportFragmentManager.findFragmentByTag("novedades") as NovedadesDialogFragment).dismiss()
        // After the sheet is dismissed, the badge is hidden (GONE) rather than showing "0".
        Anfitrion.esperarQue { globo(campana).visibility == View.GONE }

        // Turning the phone with the sheet open keeps it.
        abrirHoja(shell, campana)
        // Recreation destroys the old activity, so both the shell and the bell must be looked up
        // again from the controller.
        controlador.recreate()
        shell = controlador.get() as EquipoShellActivity
        campana = campanaDe(shell)
        // The restored dialog loads its rows again, so the test waits until they match the same
        // six.
        Anfitrion.esperarQue {
            val h = shell.supportFragmentManager.findFragmentByTag("novedades") as NovedadesDialogFragment?
            h?.dialog?.isShowing == true && Anfitrion.filasDeNovedades(h.dialog!!.window!!.decorView).toSet() == seis.toSet()
        }
        (shell.supportFragmentManager.findFragmentByTag("novedades") as NovedadesDialogFragment).dismiss()

        // Tapping one opens its screen in the team shell.
        hoja = abrirHoja(shell, campana)
        Anfitrion.tocarNovedad(hoja, "Falta el precio de hoy")
        // Under Robolectric the tap only records the started intent. The test delivers it to the
        // same shell with newIntent and idles the main looper, so that the navigation actually
        // runs.
        val ir = shadowOf(shell).nextStartedActivity
        assertEquals(EquipoShellActivity::class.java.name, ir.component!!.className)
        controlador.newIntent(ir)
        shadowOf(Looper.getMainLooper()).idle()
        val nav = (shell.supportFragmentManager.findFragmentById(R.id.navHostEquipo) as NavHostFragment).navController
        // This item's reference leads to the remesa screen inside the shell's nav host.
        assertEquals(R.id.remesaFragment, nav.currentDestination!!.id)

        // "Borrar todo" discards what is shown; only what comes later shows again.
        hoja = abrirHoja(shell, campana)
        // The confirmation is an AlertDialog, and only its positive button performs the discard.
        Anfitrion.tocarTexto(hoja, shell.getString(R.string.novedades_borrar))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the discard, the sheet shows the empty-state string instead of rows.
        assertTrue(shell.getString(R.string.novedades_vacio) in Anfitrion.textos(hoja))
        (shell.supportFragmentManager.findFragmentByTag("novedades") as NovedadesDialogFragment).dismiss()
        // A notice added after the discard is the only thing that shows again. Its row title is
        // built from the sender's name.
        Servidor.estado.avisos.add(Aviso(operador, "Revisa la bodega", "Yohana", diaHora(1, "08:00:00")))
        hoja = abrirHoja(shell, campana)
        // An exact list comparison, because exactly one row is expected.
        assertEquals(listOf("Aviso de Yohana"), Anfitrion.filasDeNovedades(hoja))
    }

    @Test
    fun laCampanaTambienEstaEnElInicioDelRepartidor() {
        // A courier account lands on MainActivity instead of the team shell, and it has the same
        // bell.
        Anfitrion.sesionDe("repartidor@yohana.example")
        val home = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get()
        assertTrue(home is MainActivity)
        val esperadas = lasSeisDe("repartidor@yohana.example")
        val campana = campanaDe(home)
        Anfitrion.esperarQue { globo(campana).visibility == View.VISIBLE }
        // The expected badge count comes from the feed size, capped at six by lasSeisDe, so it
        // holds for whatever this user's feed contains.
        assertEquals(esperadas.size.toString(), globo(campana).text.toString())
        val hoja = abrirHoja(home as MainActivity, campana)
        assertEquals(esperadas.toSet(), Anfitrion.filasDeNovedades(hoja).toSet())
    }

    /**
     * The unique periodic work; single() fails if the name has zero entries or several.
     */
    private fun revision() =
        WorkManager.getInstance(Anfitrion.app).getWorkInfosForUniqueWork("novedades_revision_periodica").get().single()

    /**
     * ENQUEUED means no run is in progress, so the next driver call does not overlap a run still
     * working.
     */
    private fun esperarRevisionQuieta() = Anfitrion.esperarQue { revision().state == WorkInfo.State.ENQUEUED }

    /**
     * Waits for the previous run to settle first. Then it marks both the period delay and the
     * constraints as met, which lets the WorkManager test driver run the periodic worker once
     * more.
     */
    private fun correrRevision() {
        esperarRevisionQuieta()
        val info = revision()
        val driver = WorkManagerTestInitHelper.getTestDriver(Anfitrion.app)!!
        driver.setPeriodDelayMet(info.id)
        driver.setAllConstraintsMet(info.id)
    }

    @Test
    fun elTrabajadorAvisaCadaNovedadNuevaUnaSolaVez() {
        // Grants the notification permission up front, so that posting from the worker is allowed.
        shadowOf(Anfitrion.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val avisos = shadowOf(Anfitrion.app.getSystemService(NotificationManager::class.java))
        Anfitrion.sesionDe(operador)
        Anfitrion.siguiente(Anfitrion.abrirApp().get())
        val seis = lasSeisDe(operador)

        correrRevision()
        // The first run notifies every unread item: six notifications on the news channel, titled
        // as in the feed.
        Anfitrion.esperarQue { avisos.size() == 6 }
        assertTrue(avisos.allNotifications.all { it.channelId == EntregaApp.CHANNEL_NOVEDADES })
        assertEquals(seis.toSet(), avisos.allNotifications.map { it.extras.getString("android.title") }.toSet())

        // Nothing new shows nothing again; a new one is shown alone, and its tap opens where it
        // points.
        Anfitrion.app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        // A run with nothing new. The count check after the third run, exactly one, shows that
        // this run posted nothing.
        correrRevision()
        Servidor.estado.avisos.add(Aviso(operador, "Revisa la bodega", "Yohana", diaHora(1, "08:00:00")))
        correrRevision()
        // Waits for the single notification, lets the run finish, then checks the count again to
        // catch any late duplicate.
        Anfitrion.esperarQue { avisos.size() == 1 }
        esperarRevisionQuieta()
        assertEquals(1, avisos.size())
        val nueva = avisos.allNotifications.single()
        assertEquals("Aviso de Yohana", nueva.extras.getString("android.title"))
        // The tap of a worker notification goes through SplashActivity, the app's launch screen.
        assertEquals(SplashActivity::class.java.name, shadowOf(nueva.contentIntent).savedIntent.component!!.className)
    }

    /**
     * Writes the stub config's versionCode through reflection, with accessibility forced, so a
     * test can set the announced version.
     */
    private fun fijarVersion(codigo: Int) {
        Config::class.java.getDeclaredField("versionCode").apply { isAccessible = true }.setInt(Servidor.estado.config, codigo)
    }

    @Test
    fun lasNovedadesSeFiltranOrdenanYCuentan() {
        val app = Anfitrion.app
        // Without a session, cargar returns an empty list.
        assertTrue(runBlocking { Novedades.cargar(app) }.isEmpty())
        Anfitrion.sesionDe(operador)

        // The version is announced only above this build's 90.
        fijarVersion(90)
        assertTrue(runBlocking { Novedades.cargar(app) }.none { it.tipo == Novedades.TIPO_VERSION })
        fijarVersion(91)
        // A notice dated "ayer" cannot be parsed, so aMillis gives 0 and it sorts last. The
        // expected titles therefore skip it.
        Servidor.estado.avisos.add(Aviso(operador, "Sin fecha", "Yohana", "ayer"))
        val lista = runBlocking { Novedades.cargar(app) }
        assertEquals(6, lista.size)
        // Items come newest first by fechaMillis.
        assertEquals(lista.sortedByDescending { it.fechaMillis }, lista)
        val conFecha = FeedDelServidor.feed(Servidor.estado.usuarios.getValue(operador)).filter { it["fecha"] != "ayer" }
        // More than six dated items exist, so the limit of six really trims the list.
        assertTrue(conFecha.size > 6)
        assertEquals(conFecha.take(6).map { it["titulo"] }.toSet(), lista.map { it.titulo }.toSet())
        assertTrue(lista.any { it.tipo == Novedades.TIPO_VERSION && it.referencia == "91" })

        // Unread: after a mark; discarding moves every mark up to the newest, never back.
        val tres = (1L..3L).map { NovedadUi("aviso", "n$it", "", it, "", "", "") }
        // sinLeer keeps only items strictly after the mark. A mark of 2 keeps only the item at 3,
        // and a mark of 0 keeps all three.
        assertEquals(listOf(tres[2]), Novedades.sinLeer(tres, 2))
        assertEquals(tres, Novedades.sinLeer(tres, 0))
        // Discarding lista.drop(3) sets the mark to the newest of those items, lista[3].
        Novedades.descartarTodo(app, lista.drop(3))
        val prefs = Prefs(app)
        assertEquals(lista[3].fechaMillis, prefs.novedadesDescartadasHasta)
        // Discarding the whole list raises the mark to lista[0]. The later call with older items
        // leaves it there, so the mark never goes back.
        Novedades.descartarTodo(app, lista)
        Novedades.descartarTodo(app, lista.drop(4))
        assertEquals(lista[0].fechaMillis, prefs.novedadesDescartadasHasta)
        // The last-check and last-notified marks move together with the discard mark, so the
        // worker does not notify discarded items.
        assertEquals(lista[0].fechaMillis, prefs.ultimaRevisionNovedades)
        assertEquals(lista[0].fechaMillis, prefs.ultimaNovedadNotificada)
        // With every item at or before the mark, cargar returns nothing.
        assertTrue(runBlocking { Novedades.cargar(app) }.isEmpty())

        // Unparseable text and null both give 0.
        assertEquals(0L, Novedades.aMillis("ayer"))
        assertEquals(0L, Novedades.aMillis(null))
        // Fractional seconds are ignored: the microsecond form equals the whole-second form.
        assertEquals(Novedades.aMillis("2025-01-31 14:05:09"), Novedades.aMillis("2025-01-31 14:05:09.123456"))
    }

    /**
     * Flattens an intent into [class name, EXTRA_IR_A with a default of 0, "referencia" extra] for
     * compact comparison. A null intent stays null.
     */
    private fun destino(i: Intent?) = i?.let { listOf(it.component?.className, it.getIntExtra(EquipoShellActivity.EXTRA_IR_A, 0), it.getStringExtra("referencia")) }

    @Test
    fun cadaNovedadTieneSuDestino() {
        val app = Anfitrion.app
        val shell = EquipoShellActivity::class.java.name
        // Pending items by their reference.
        assertEquals(DestinoNovedad.Destino(R.id.remesaFragment), DestinoNovedad.de("pendiente", "boletin"))
        assertEquals(DestinoNovedad.Destino(R.id.cajaFragment, "Caja MXN"), DestinoNovedad.de("pendiente", "caja:Caja MXN"))
        assertEquals(DestinoNovedad.Destino(R.id.cajaFragment), DestinoNovedad.de("pendiente", "caja:"))
        assertEquals(DestinoNovedad.Destino(R.id.viajesFragment, "VIAJE-012", true), DestinoNovedad.de("pendiente", "gastos:VIAJE-012"))
        // A request goes to the requests screen without keeping its reference.
        assertEquals(DestinoNovedad.Destino(R.id.solicitudesFragment), DestinoNovedad.de("solicitud", "SOL-1"))
        // An unknown reference, or a type without one, maps to nothing.
        assertNull(DestinoNovedad.de("pendiente", "otra"))
        assertNull(DestinoNovedad.de("aviso", null))
        // Only "pendiente" items count, and duplicates collapse. Three references give two
        // screens, and the request item adds none.
        assertEquals(
            setOf(R.id.remesaFragment, R.id.listaRemesasFragment),
            DestinoNovedad.destinosPendientes(
                listOf("precio", "remesas", "boletin").map { NovedadUi("pendiente", "", "", 0, it, "", "") } +
                    NovedadUi("solicitud", "", "", 0, "x", "", "")
            ),
        )

        // The intent: chat, the shell with the destination, the browser, or nothing.
        assertEquals(ChatActivity::class.java.name, DestinoNovedad.intent(app, "chat_equipo", "")!!.component!!.className)
        // The shell intent carries the screen in EXTRA_IR_A and the account name as "referencia".
        assertEquals(listOf(shell, R.id.cajaFragment, "Caja MXN"), destino(DestinoNovedad.intent(app, "pendiente", "caja:Caja MXN")))
        val gastos = DestinoNovedad.intent(app, "pendiente", "gastos:VIAJE-012")!!
        // Trip expenses also set EXTRA_ABRIR_GASTOS, so the shell opens the expenses view.
        assertTrue(gastos.getBooleanExtra(EquipoShellActivity.EXTRA_ABRIR_GASTOS, false))
        // The action wins over the type, with the document before the reference.
        assertEquals(listOf(shell, R.id.pedidosTiendaFragment, "PED-1"), destino(DestinoNovedad.intent(app, "cliente_web", "PED-9", "revisar_pago", "PED-1")))
        // The action decides the screen. With no document given, the reference SOL-1 is passed
        // through.
        assertEquals(listOf(shell, R.id.usuariosFragment, "SOL-1"), destino(DestinoNovedad.intent(app, "solicitud", "SOL-1", "ver_repartidores")))
        // A link opens in the browser; a relative one hangs from the site.
        assertEquals("https://x.example/a.pdf", DestinoNovedad.intent(app, "aviso", "", url = "https://x.example/a.pdf")!!.data.toString())
        // A relative link is resolved against the site base and opened with ACTION_VIEW.
        val relativa = DestinoNovedad.intent(app, "aviso", "", url = "files/a.pdf")!!
        assertEquals(Intent.ACTION_VIEW, relativa.action)
        assertEquals("https://entregas.example/files/a.pdf", relativa.data.toString())
        // A notice with no reference and no link gets no intent.
        assertNull(DestinoNovedad.intent(app, "aviso", ""))

        // "ver_envio": a courier goes to the shipment on the home; the team to the search.
        Anfitrion.sesionDe("repartidor@yohana.example")
        // For a courier, "ver_envio" opens MainActivity with EXTRA_ABRIR_ENVIO set to the document
        // (ENV-2), not the reference.
        val envio = DestinoNovedad.intent(app, "pendiente", "ENV-1", "ver_envio", "ENV-2")!!
        assertEquals(MainActivity::class.java.name, envio.component!!.className)
        assertEquals("ENV-2", envio.getStringExtra(MainActivity.EXTRA_ABRIR_ENVIO))
        Anfitrion.sesionDe(operador)
        // For a team member, the same action without a document opens package search with the
        // reference ENV-1.
        assertEquals(listOf(shell, R.id.buscarPaqueteFragment, "ENV-1"), destino(DestinoNovedad.intent(app, "pendiente", "ENV-1", "ver_envio")))
    }
}
