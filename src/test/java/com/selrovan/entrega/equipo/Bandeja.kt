package com.selrovan.entrega.equipo

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.CancellationSignal
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintManager
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.R
import com.selrovan.entrega.prueba.Anfitrion
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Helpers of the team-shell tests: open the shell as a user and drive its screens. */
internal object Bandeja {

    /** A seeded team user opens the app from the launcher and lands on the team shell. */
    fun abrir(usuario: String): EquipoShellActivity {
        Anfitrion.sesionDe(usuario)
        val splash = Anfitrion.abrirApp().get()
        val shell = Anfitrion.siguiente(splash).get() as EquipoShellActivity
        Bandeja.esperar { shell.navHost().childFragmentManager.primaryNavigationFragment?.view != null }
        check(!shell.isFinishing) { "la bandeja se cerró: ${shadowOf(shell).peekNextStartedActivity()}" }
        olvidarArranques(shell)
        return shell
    }

    /** The shell opened by an intent (a notification's), with a session already in place. */
    fun abrirCon(usuario: String, intent: Intent): EquipoShellActivity {
        Anfitrion.sesionDe(usuario)
        val shell = Robolectric.buildActivity(EquipoShellActivity::class.java, intent).setup().get()
        Bandeja.esperar { shell.navHost().childFragmentManager.primaryNavigationFragment?.view != null }
        olvidarArranques(shell)
        return shell
    }

    /** Drops what the shell started on its own (the notification-permission request). */
    fun olvidarArranques(activity: Activity) {
        while (shadowOf(activity).nextStartedActivity != null) Unit
    }

    /**
     * Runs the main looper until [condicion] holds, with the device's clock kept at the pace of
     * the real one (Anfitrion.esperarQue runs it ten times faster and measures its limit on it):
     * OkHttp measures its timeouts on the device's clock, so on a loaded host a faster clock
     * cuts requests short. Gives up after [maxMs] of real time.
     */
    fun esperar(maxMs: Long = 30_000, condicion: () -> Boolean) {
        var quedan = maxMs / PASO
        while (!condicion()) {
            check(quedan-- > 0) { "no pasó a tiempo" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PASO))
            Thread.sleep(PASO)
        }
    }

    /** Lets the app run a moment (debounce pauses, animations). */
    fun pausa(ms: Long) {
        repeat((ms / PASO).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PASO))
            Thread.sleep(PASO)
        }
    }

    private const val PASO = 20L
}

internal fun FragmentActivity.navHost(): NavHostFragment =
    supportFragmentManager.findFragmentById(R.id.navHostEquipo) as NavHostFragment

/** The screen the shell shows now. */
internal fun FragmentActivity.pantalla(): Fragment =
    navHost().childFragmentManager.primaryNavigationFragment!!

internal fun FragmentActivity.destinoActual(): Int = navHost().navController.currentDestination!!.id

/** Waits until the shell shows [destino] with its view, and returns that screen. */
internal fun FragmentActivity.esperarPantalla(destino: Int): Fragment {
    Bandeja.esperar {
        val d = navHost().navController.currentDestination
        val f = navHost().childFragmentManager.primaryNavigationFragment
        d?.id == destino && f != null && f.view != null &&
            f.javaClass.name == (d as FragmentNavigator.Destination).className
    }
    return pantalla()
}

/** A sheet or dialog fragment shown by [dueno] under [tag], once its view is there. */
@Suppress("UNCHECKED_CAST")
internal fun <T : DialogFragment> hoja(dueno: Fragment, tag: String): T {
    var f: DialogFragment? = null
    Bandeja.esperar {
        f = dueno.childFragmentManager.findFragmentByTag(tag) as DialogFragment?
        f?.view != null
    }
    return f as T
}

internal fun <T : View> DialogFragment.campo(id: Int): T = requireView().findViewById<T>(id)!!

/** The dialog that opens after [accion]. */
internal fun dialogoTras(accion: () -> Unit): Dialog {
    val antes = ShadowDialog.getLatestDialog()
    accion()
    var d: Dialog? = null
    Bandeja.esperar {
        d = ShadowDialog.getLatestDialog()
        d != null && d !== antes && d!!.isShowing
    }
    // Lets the dialog's on-show work run (buttons wired there).
    shadowOf(Looper.getMainLooper()).idle()
    return d!!
}

/** Every text shown in [raiz]. */
internal fun textosDe(raiz: View): List<String> {
    val salida = mutableListOf<String>()
    fun recorrer(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotBlank()) salida += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) recorrer(v.getChildAt(i))
    }
    recorrer(raiz)
    return salida
}

internal fun textosDe(dialogo: Dialog): List<String> = textosDe(dialogo.window!!.decorView)

/** The first view of class [clase] inside [raiz]. */
internal fun <T : View> primera(raiz: View, clase: Class<T>): T? {
    if (clase.isInstance(raiz)) return clase.cast(raiz)
    if (raiz is ViewGroup) for (i in 0 until raiz.childCount) primera(raiz.getChildAt(i), clase)?.let { return it }
    return null
}

/** The row of [lista] that shows [texto]. */
internal fun fila(lista: RecyclerView, texto: String): View {
    var encontrada: View? = null
    Bandeja.esperar {
        encontrada = (0 until lista.childCount).map { lista.getChildAt(it) }
            .firstOrNull { texto in textosDe(it) }
        encontrada != null
    }
    return encontrada!!
}

/** Picks the option of a drop-down field that starts with [inicio], as a tap on it does. */
internal fun elegir(campo: AutoCompleteTextView, inicio: String) {
    var pos = -1
    Bandeja.esperar {
        val a = campo.adapter
        pos = if (a == null) -1 else (0 until a.count).firstOrNull { a.getItem(it).toString().startsWith(inicio) } ?: -1
        pos >= 0
    }
    campo.setText(campo.adapter.getItem(pos).toString(), false)
    campo.onItemClickListener?.onItemClick(null, null, pos, pos.toLong())
}

/** The text a PDF shows. */
internal fun textoDelPdf(bytes: ByteArray): String = Loader.loadPDF(bytes).use { PDFTextStripper().getText(it) }

/** The device's printer: what reaches PrintManager.print. */
@Implements(PrintManager::class)
class ImpresoraDePrueba {

    class Trabajo(val nombre: String, val adaptador: PrintDocumentAdapter, val atributos: PrintAttributes?) {
        /** Lays the document out and writes it, as the print spooler does; returns its bytes. */
        fun documento(): ByteArray {
            var info: PrintDocumentInfo? = null
            adaptador.onLayout(null, atributos, CancellationSignal(), object : PrintDocumentAdapter.LayoutResultCallback() {
                override fun onLayoutFinished(i: PrintDocumentInfo?, changed: Boolean) {
                    info = i
                }
            }, null)
            check(info != null) { "sin maquetar" }
            val archivo = File.createTempFile("impreso", ".pdf")
            var escrito = false
            // The adapter closes what it writes; closing the descriptor again is left out, as
            // Robolectric's close needs java.io opened to it.
            val pfd = ParcelFileDescriptor.open(archivo, ParcelFileDescriptor.MODE_READ_WRITE)
            adaptador.onWrite(arrayOf(PageRange.ALL_PAGES), pfd, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {
                override fun onWriteFinished(pages: Array<out PageRange>?) {
                    escrito = true
                }
            })
            check(escrito) { "sin escribir" }
            return archivo.readBytes().also { archivo.delete() }
        }
    }

    @Implementation
    fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        trabajos += Trabajo(printJobName, documentAdapter, attributes)
        return null
    }

    companion object {
        val trabajos = mutableListOf<Trabajo>()
    }
}
