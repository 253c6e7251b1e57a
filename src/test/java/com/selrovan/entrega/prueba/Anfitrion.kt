package com.selrovan.entrega.prueba

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.SplashActivity
import com.selrovan.entrega.core.AvisoChatEnVivo
import com.selrovan.entrega.core.CalidadConexion
import com.selrovan.entrega.core.SesionExpirada
import com.selrovan.entrega.data.AppDatabase
import com.selrovan.entrega.registro.FotoCaptureActivity
import com.selrovan.entrega.stubs.camara.Camara
import com.selrovan.entrega.stubs.servidor.Servidor
import java.awt.image.BufferedImage
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** What the device (the host) does around the app, and small helpers to drive it. */
object Anfitrion {

    /**
     * A new process, as on a device: the app's Room database is opened anew, no session is marked
     * expired, no chat is open, no latency measured, the camera has nothing bound or in front, and
     * the libraries' AndroidViewModel factory and FileProvider folders forget the previous test's app (those
     * singletons would otherwise outlive Robolectric's app between tests); then the manifest's
     * providers as a
     * device starts them: androidx.startup (ProcessLifecycleOwner, WorkManager), Firebase and
     * ML Kit. WorkManager then hands over to its test form, whose driver lets a test run scheduled
     * work when it chooses.
     */
    fun arrancarProveedores(app: Application) {
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        SesionExpirada.limpiar()
        AvisoChatEnVivo.conversacionAbierta = null
        CalidadConexion.olvidar()
        Camara.reiniciar()
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .get(null) as MutableMap<*, *>).clear()
        Robolectric.setupContentProvider(
            InitializationProvider::class.java, "com.selrovan.entrega.androidx-startup"
        )
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        FirebaseApp.clearInstancesForTest()
        Robolectric.setupContentProvider(
            FirebaseInitProvider::class.java, "com.selrovan.entrega.firebaseinitprovider"
        )
        // ML Kit's context is static and refuses a second start.
        runCatching { MlKitContext.getInstance() }.onFailure {
            Robolectric.setupContentProvider(MlKitInitProvider::class.java, "com.selrovan.entrega.mlkitinitprovider")
        }
    }

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Leaves the session of a seeded user in Prefs, as a finished log-in does. */
    fun sesionDe(usuario: String) {
        val u = Servidor.estado.usuarios.getValue(usuario)
        Prefs(app).apply {
            siteUrl = "https://tienda.example"
            apiKey = u.apiKey!!
            apiSecret = u.apiSecret!!
            roles = u.roles.toSet()
            isEquipo = u.equipo
        }
    }

    /**
     * Lets the main looper and the device clock run (100 ms a step) until [condicion] holds; gives
     * up after about [maxMs] of real time (the device clock is the sandbox's, not the wall's).
     */
    fun esperarQue(maxMs: Long = 15_000, condicion: () -> Boolean) {
        var quedan = maxMs / 10
        while (!condicion()) {
            check(quedan-- > 0) { "no pasó a tiempo" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** The launcher, as the user taps it. */
    fun abrirApp(): ActivityController<SplashActivity> =
        Robolectric.buildActivity(SplashActivity::class.java).setup()

    /** Waits for the screen [desde] starts next and opens it. */
    fun siguiente(desde: Activity): ActivityController<out Activity> {
        var intent: Intent? = null
        esperarQue { shadowOf(desde).peekNextStartedActivity().also { intent = it } != null }
        shadowOf(desde).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val clase = Class.forName(intent!!.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(clase, intent).setup()
    }

    /**
     * The phone turns with [activity] in front: the system builds it again from its saved state,
     * and the sheets that were open close. Returns the new one.
     */
    fun <T : FragmentActivity> girar(activity: T): T {
        val nueva = ReflectionHelpers.getField<ActivityController<T>>(shadowOf(activity), "controller").recreate().get()
        fun hojas(fm: FragmentManager): List<Fragment> =
            fm.fragments.filterIsInstance<DialogFragment>() + fm.fragments.flatMap { hojas(it.childFragmentManager) }
        esperarQue { hojas(nueva.supportFragmentManager).isEmpty() }
        return nueva
    }

    /** Holds a printed label with the QR of [codigo] in front of the camera. */
    fun etiquetaDelante(codigo: String) {
        val qr = QRCodeWriter().encode(codigo, BarcodeFormat.QR_CODE, 240, 240)
        Camara.delante = BufferedImage(qr.width, qr.height, BufferedImage.TYPE_INT_RGB).apply {
            for (x in 0 until width) for (y in 0 until height) setRGB(x, y, if (qr[x, y]) 0 else 0xFFFFFF)
        }
    }

    /**
     * The camera screen [llamador] asked for with [pedido]: the user presses the shutter and keeps
     * the photo, and the screen's answer goes back to [llamador]. Returns the photo.
     */
    fun fotografiar(llamador: Activity, pedido: Intent): File {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val camara = Robolectric.buildActivity(FotoCaptureActivity::class.java, pedido).setup().get()
        camara.vista<View>(R.id.btnShutter).performClick()
        esperarQue { camara.vista<View>(R.id.btnUsarFoto).isShown }
        check(camara.vista<ImageView>(R.id.imgPreview).drawable != null) { "the review shows no photo" }
        camara.vista<View>(R.id.btnUsarFoto).performClick()
        val respuesta = shadowOf(camara)
        shadowOf(llamador).receiveResult(pedido, respuesta.resultCode, respuesta.resultIntent)
        return File(respuesta.resultIntent.getStringExtra(FotoCaptureActivity.EXTRA_RUTA_FOTO)!!)
    }

    /** The texts a user sees on [activity]. */
    fun textos(activity: Activity): List<String> = textos(activity.window.decorView)

    /** The texts a user sees in [raiz]. */
    fun textos(raiz: View): List<String> {
        val salida = mutableListOf<String>()
        fun recorrer(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) salida += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) recorrer(v.getChildAt(i))
        }
        recorrer(raiz)
        return salida
    }

    /** Taps the text [texto] in [raiz], through the nearest clickable view that holds it. */
    fun tocarTexto(raiz: View, texto: String) {
        fun buscar(x: View): View? {
            if (x is TextView && x.text.toString() == texto) return x
            if (x is ViewGroup) for (i in 0 until x.childCount) buscar(x.getChildAt(i))?.let { return it }
            return null
        }
        var v: View? = buscar(raiz) ?: error("no se ve \"$texto\"")
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The titles of the news sheet's rows, all of them (the sheet shows only the first few at once). */
    fun filasDeNovedades(hoja: View): List<String> {
        val lista = hoja.findViewById<RecyclerView>(R.id.recyclerNovedades)!!
        @Suppress("UNCHECKED_CAST")
        val adaptador = lista.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return emptyList()
        return (0 until adaptador.itemCount).map { i ->
            val fila = adaptador.createViewHolder(lista, adaptador.getItemViewType(i))
            adaptador.onBindViewHolder(fila, i)
            fila.itemView.findViewById<TextView>(R.id.textTitulo)!!.text.toString()
        }
    }

    /** Scrolls the news sheet to the row and taps it. */
    fun tocarNovedad(hoja: View, titulo: String) {
        val lista = hoja.findViewById<RecyclerView>(R.id.recyclerNovedades)!!
        val i = filasDeNovedades(hoja).indexOf(titulo)
        check(i >= 0) { "no hay \"$titulo\"" }
        lista.scrollToPosition(i)
        var fila: RecyclerView.ViewHolder? = null
        esperarQue { lista.findViewHolderForAdapterPosition(i).also { fila = it } != null }
        fila!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** A view of the screen that must be there. */
fun <T : View> Activity.vista(id: Int): T = findViewById<T>(id)!!
