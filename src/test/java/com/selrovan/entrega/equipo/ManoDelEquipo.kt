package com.selrovan.entrega.equipo

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.R
import com.selrovan.entrega.prueba.Anfitrion
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** What a team member's hand does on the shell's screens (tests of the courier and trip jobs). */
internal object ManoDelEquipo {

    /** A seeded team user opens the app from the launcher and lands on the shell. */
    fun entrar(usuario: String): EquipoShellActivity {
        Anfitrion.sesionDe(usuario)
        val splash = Anfitrion.abrirApp().get()
        return Anfitrion.siguiente(splash).get() as EquipoShellActivity
    }

    /** The shell opened by a notice's intent (destination id, reference, open expenses). */
    fun entrarPorAviso(usuario: String, destino: Int, referencia: String?, abrirGastos: Boolean = false): EquipoShellActivity {
        Anfitrion.sesionDe(usuario)
        val intent = Intent(Anfitrion.app, EquipoShellActivity::class.java)
            .putExtra(EquipoShellActivity.EXTRA_IR_A, destino)
            .putExtra(EquipoShellActivity.EXTRA_REFERENCIA, referencia)
            .putExtra(EquipoShellActivity.EXTRA_ABRIR_GASTOS, abrirGastos)
        return Robolectric.buildActivity(EquipoShellActivity::class.java, intent).setup().get()
    }

    /** The screen the shell's nav host shows once it is a [T]. */
    inline fun <reified T : Fragment> pantalla(shell: EquipoShellActivity): T {
        val host = shell.supportFragmentManager.findFragmentById(R.id.navHostEquipo) as NavHostFragment
        var f: Fragment? = null
        Anfitrion.esperarQue { host.childFragmentManager.primaryNavigationFragment.also { f = it } is T && f!!.view != null }
        return f as T
    }

    /** The sheet shown under [tag] anywhere in the shell, once its view is there. */
    fun hoja(shell: EquipoShellActivity, tag: String): DialogFragment {
        fun en(fm: FragmentManager): DialogFragment? {
            (fm.findFragmentByTag(tag) as? DialogFragment)?.takeIf { it.view != null && it.isAdded }?.let { return it }
            return fm.fragments.firstNotNullOfOrNull { en(it.childFragmentManager) }
        }
        var h: DialogFragment? = null
        Anfitrion.esperarQue { en(shell.supportFragmentManager).also { h = it } != null }
        return h!!
    }

    fun textos(v: View): List<String> = textosDe(v)

    fun buscar(v: View, texto: String): TextView? {
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && v.text.toString() == texto) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) buscar(v.getChildAt(i), texto)?.let { return it }
        return null
    }

    /** Waits until [texto] shows under [raiz]. */
    fun ver(raiz: View, texto: String): TextView {
        var t: TextView? = null
        Anfitrion.esperarQue { buscar(raiz, texto).also { t = it } != null }
        return t!!
    }

    /** Taps what shows [texto]: the view itself or the first parent that listens to taps. */
    fun tocar(raiz: View, texto: String) {
        var x: View = ver(raiz, texto)
        while (!x.hasOnClickListeners()) x = x.parent as View
        x.performClick()
        ocioso()
    }

    /** The list row (a child of a RecyclerView) that shows [texto]. */
    fun fila(raiz: View, texto: String): View {
        var x: View = ver(raiz, texto)
        while (x.parent !is RecyclerView) x = x.parent as View
        return x
    }

    /** The latest dialog, once it is showing and is not [salvo]. */
    fun dialogo(salvo: Dialog? = null): Dialog {
        var d: Dialog? = null
        Anfitrion.esperarQue { ShadowDialog.getLatestDialog().also { d = it } != null && d !== salvo && d!!.isShowing }
        return d!!
    }

    /** Presses a button of the latest alert. */
    fun responder(boton: Int = DialogInterface.BUTTON_POSITIVE): AlertDialog {
        val d = dialogo() as AlertDialog
        d.getButton(boton).performClick()
        ocioso()
        return d
    }

    /** Picks line [i] of the latest alert's list. */
    fun elegir(i: Int) {
        val d = dialogo() as AlertDialog
        d.listView.performItemClick(null, i, i.toLong())
        ocioso()
    }

    /** The next activity started with [accion] (earlier ones are passed over). */
    fun iniciada(accion: String): Intent {
        var i: Intent? = null
        Anfitrion.esperarQue {
            generateSequence { shadowOf(Anfitrion.app).nextStartedActivity }.firstOrNull { it.action == accion }.also { i = it } != null
        }
        return i!!
    }

    /** Forgets the activities started so far, so the next one waited for is a new one. */
    fun olvidarIniciadas() {
        while (shadowOf(Anfitrion.app).nextStartedActivity != null) Unit
    }

    /** Lets the main looper run a few frames (an alert's buttons answer through it, lists lay out). */
    fun ocioso() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    fun aviso(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Waits for the toast [texto]. */
    fun esperarAviso(texto: String) = Anfitrion.esperarQue { aviso() == texto }
}

/** A view of a screen part that must be there. */
internal fun <T : View> View.pieza(id: Int): T = findViewById<T>(id)!!
