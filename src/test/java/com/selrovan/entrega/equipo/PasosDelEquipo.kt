package com.selrovan.entrega.equipo

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.selrovan.entrega.R
import com.selrovan.entrega.prueba.Anfitrion
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Lo que hace un usuario del equipo en la bandeja, paso a paso (solo para las pruebas de este grupo). */
internal object PasosDelEquipo {

    const val OPERADOR = "operador@yohana.example"

    /** Sesión de [usuario] y el lanzador, hasta la bandeja del equipo. */
    fun abrirBandeja(usuario: String = OPERADOR): EquipoShellActivity {
        Anfitrion.sesionDe(usuario)
        val splash = Anfitrion.abrirApp().get()
        return Anfitrion.siguiente(splash).get() as EquipoShellActivity
    }

    /** La pantalla del grafo que se ve ahora. */
    fun pantalla(shell: EquipoShellActivity): Fragment? =
        shell.supportFragmentManager.findFragmentById(R.id.navHostEquipo)
            ?.childFragmentManager?.primaryNavigationFragment

    inline fun <reified T : Fragment> esperarPantalla(shell: EquipoShellActivity): T {
        Anfitrion.esperarQue { pantalla(shell) is T && pantalla(shell)!!.view != null }
        return pantalla(shell) as T
    }

    /** Toca el cuadro del inicio (o cualquier vista con ese texto) como lo toca el dedo. */
    fun tocarTexto(raiz: View, texto: String) {
        var vista: View? = null
        Anfitrion.esperarQue { buscarTexto(raiz, texto).also { vista = it } != null }
        var v: View? = vista
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        checkNotNull(v) { "nada que tocar en «$texto»" }.performClick()
        correr()
    }

    fun tocarCuadro(shell: EquipoShellActivity, texto: String) =
        tocarTexto(shell.window.decorView, texto)

    private fun buscarTexto(v: View, texto: String): View? {
        if (v is TextView && v.text?.toString() == texto && v.isShown) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) buscarTexto(v.getChildAt(i), texto)?.let { return it }
        return null
    }

    /** Escribe en el buscador de clientes y toca la primera sugerencia. */
    fun elegirCliente(campo: AutoCompleteTextView, texto: String) {
        campo.setText(texto)
        Anfitrion.esperarQue { campo.adapter != null && campo.adapter.count > 0 && campo.isPopupShowing }
        tocarSugerencia(campo, 0)
    }

    /**
     * Sigue escribiendo [texto] con las sugerencias abiertas: el desplegable las filtra al momento,
     * antes de que salga la búsqueda nueva (el reloj no avanza).
     */
    fun seguirEscribiendo(campo: AutoCompleteTextView, texto: String) {
        val antes = campo.adapter.count
        campo.setText(texto)
        repeat(500) {
            if (campo.adapter.count != antes) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        error("el desplegable no filtró «$texto»")
    }

    /** Espera a que el desplegable tenga la opción cuya etiqueta cumple [etiqueta] y la toca. */
    fun elegirOpcion(campo: AutoCompleteTextView, etiqueta: (String) -> Boolean) {
        Anfitrion.esperarQue { campo.adapter != null && (0 until campo.adapter.count).any { etiqueta(campo.adapter.getItem(it).toString()) } }
        val pos = (0 until campo.adapter.count).first { etiqueta(campo.adapter.getItem(it).toString()) }
        tocarSugerencia(campo, pos)
    }

    /** Lo que hace el desplegable cuando el dedo toca la fila [pos]: pone su texto y avisa. */
    private fun tocarSugerencia(campo: AutoCompleteTextView, pos: Int) {
        campo.setText(campo.adapter.getItem(pos).toString(), false)
        campo.onItemClickListener?.onItemClick(null, null, pos, campo.adapter.getItemId(pos))
        campo.dismissDropDown()
        correr()
    }

    /** Toca [boton] y espera la hoja (diálogo) [T] nueva que abre. */
    inline fun <reified T : DialogFragment> tocarYEsperarDialogo(boton: View, crossinline fm: () -> FragmentManager): T {
        val antes = fm().fragments.filterIsInstance<T>().toSet()
        boton.performClick()
        Anfitrion.esperarQue { fm().fragments.any { it is T && it !in antes && it.view != null } }
        return fm().fragments.first { it is T && it !in antes } as T
    }

    /** Olvida las pantallas que se abrieron hasta ahora, para ver solo la que abra el paso siguiente. */
    fun limpiarArranques(activity: android.app.Activity) {
        while (shadowOf(activity).nextStartedActivity != null) Unit
    }

    /** Deja correr lo que ya está en la cola del hilo principal. */
    fun correr() = shadowOf(Looper.getMainLooper()).idle()

    /** Espera el aviso (Toast) con [texto] y lo da por leído. */
    fun esperarAviso(texto: String) {
        try {
            Anfitrion.esperarQue { ShadowToast.showedToast(texto) }
        } catch (e: IllegalStateException) {
            throw AssertionError("no salió el aviso «$texto»; el último fue «${ShadowToast.getTextOfLatestToast()}»")
        }
        ShadowToast.reset()
    }

    fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
}
