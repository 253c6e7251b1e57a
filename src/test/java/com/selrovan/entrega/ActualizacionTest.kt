package com.selrovan.entrega

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.selrovan.entrega.equipo.EquipoShellActivity
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.novedades.NovedadesDialogFragment
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.stubs.servidor.Config
import com.selrovan.entrega.stubs.servidor.Semilla
import com.selrovan.entrega.stubs.servidor.Servidor
import com.selrovan.entrega.update.UpdateManager
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(EntregaRunner::class)
class ActualizacionTest {

    private val operador = "operador@yohana.example"
    private val app get() = Anfitrion.app
    private val gestor get() = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    private val apk get() = File(app.getExternalFilesDir("actualizaciones"), "yohana-entrega-update.apk")

    @Before
    fun apkPublicado() {
        // The server publishes an APK of this app at its apk_url: the app's own packaged
        // resources (an APK of this package, without code).
        val nombre = Servidor.estado.config.apkUrl.substringAfterLast('/')
        Semilla.guardarArchivo(
            Servidor.estado, nombre, false, "application/vnd.android.package-archive",
            File("target/aapt/resources.ap_").readBytes(), "admin@yohana.example",
        )
        // Robolectric's download manager numbers from 0, a real one from 1 (a database row): an
        // earlier download of someone else's takes the 0.
        gestor.enqueue(DownloadManager.Request(Uri.parse("https://tienda.example/files/otra-cosa.pdf")))
    }

    /** The screens the app asked to open since the last look, oldest first. */
    private fun abiertas(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /** From the team home: the bell, the "version" item, "Actualizar". */
    private fun pedirActualizacion(): Activity {
        Anfitrion.sesionDe(operador)
        val shell = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get() as EquipoShellActivity
        var campana: View? = null
        Anfitrion.esperarQue {
            campana = shell.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.action_novedades)?.actionView
            campana != null
        }
        campana!!.performClick()
        var hoja: NovedadesDialogFragment? = null
        Anfitrion.esperarQue {
            hoja = shell.supportFragmentManager.findFragmentByTag("novedades") as NovedadesDialogFragment?
            hoja?.dialog?.isShowing == true && "Nueva versión 2.4.0" in Anfitrion.filasDeNovedades(hoja!!.dialog!!.window!!.decorView)
        }
        Anfitrion.tocarNovedad(hoja!!.dialog!!.window!!.decorView, "Nueva versión 2.4.0")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return shell
    }

    /** What the system's download service does: fetch the file, save it, report it done. */
    private fun descargarComoElSistema(id: Long, estado: Int = DownloadManager.STATUS_SUCCESSFUL) {
        val pedido = shadowOf(gestor).getRequest(id)
        val sombra = shadowOf(pedido)
        val bytes = OkHttpClient().newCall(Request.Builder().url(sombra.uri.toString()).build()).execute().use {
            assertEquals(200, it.code)
            it.body!!.bytes()
        }
        File(sombra.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(bytes)
        sombra.status = estado
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun laVersionNuevaSeBajaYAbreElInstalador() {
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        pedirActualizacion()
        Anfitrion.esperarQue { ShadowToast.getTextOfLatestToast() == app.getString(R.string.update_descargando) }
        val id = UpdateManager.idDescarga(app)
        val pedido = shadowOf(shadowOf(gestor).getRequest(id))
        assertEquals(Servidor.estado.config.apkUrl, pedido.uri.toString())
        assertEquals(apk.path, pedido.destination.path)
        assertEquals("application/vnd.android.package-archive", pedido.mimeType)

        abiertas()
        descargarComoElSistema(id)
        val instalador = abiertas().single()
        assertEquals(Intent.ACTION_VIEW, instalador.action)
        assertEquals("application/vnd.android.package-archive", instalador.type)
        assertEquals("content://com.selrovan.entrega.fileprovider/actualizaciones/yohana-entrega-update.apk", instalador.data.toString())
        assertTrue(instalador.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals(-1L, UpdateManager.idDescarga(app))
    }

    @Test
    fun sinPermisoDeInstalarLlevaAlAjusteYNoBaja() {
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        pedirActualizacion()
        Anfitrion.esperarQue { ShadowToast.getTextOfLatestToast() == app.getString(R.string.update_falta_permiso) }
        val ajuste = abiertas().single { it.action == Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES }
        assertEquals(Uri.parse("package:com.selrovan.entrega"), ajuste.data)
        assertEquals(1, shadowOf(gestor).requestCount)
    }

    @Test
    fun sinGestorDeDescargasSeAbreElNavegador() {
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // A phone whose download manager is switched off.
        Shadow.extract<ShadowContextImpl>(app.baseContext).removeSystemService(Context.DOWNLOAD_SERVICE)
        pedirActualizacion()
        Anfitrion.esperarQue { ShadowToast.getTextOfLatestToast()?.startsWith("No se pudo descargar (") == true }
        val navegador = abiertas().single { it.action == Intent.ACTION_VIEW }
        assertEquals(Servidor.estado.config.apkUrl, navegador.data.toString())
    }

    private fun fijarVersion(codigo: Int?) {
        Config::class.java.getDeclaredField("versionCode").apply { isAccessible = true }.set(Servidor.estado.config, codigo)
    }

    @Test
    fun soloUnaVersionMayorSeOfreceYSoloUnApkDeEstaAppSeInstala() {
        Anfitrion.sesionDe(operador)
        val prefs = Prefs(app)
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        fijarVersion(90)
        assertNull(runBlocking { UpdateManager.checkForUpdate(api) })
        fijarVersion(91)
        assertEquals("2.4.0", runBlocking { UpdateManager.checkForUpdate(api) }!!.versionName)
        // No server: no update, and nothing breaks.
        assertNull(runBlocking { UpdateManager.checkForUpdate(RetrofitClient.create("https://tienda.example:9", "k", "s")) })

        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        fun bajar(): Long {
            assertEquals(UpdateManager.Resultado.Encolada, UpdateManager.descargar(app, Servidor.estado.config.apkUrl, "2.4.0"))
            return UpdateManager.idDescarga(app)
        }
        // A broadcast for someone else's download is ignored.
        val id = bajar()
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 100))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(id, UpdateManager.idDescarga(app))
        assertTrue(abiertas().isEmpty())

        // A failed download installs nothing and says so.
        descargarComoElSistema(id, DownloadManager.STATUS_FAILED)
        assertEquals(app.getString(R.string.update_error_descarga_fallo), ShadowToast.getTextOfLatestToast())
        assertTrue(abiertas().isEmpty())
        assertEquals(-1L, UpdateManager.idDescarga(app))

        // An APK of another app is thrown away.
        val otra = bajar()
        shadowOf(app.packageManager).setPackageArchiveInfo(apk.path, PackageInfo().apply { packageName = "com.otra.app" })
        descargarComoElSistema(otra)
        assertTrue(abiertas().isEmpty())
        assertFalse(apk.exists())
    }
}
