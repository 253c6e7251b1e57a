package com.selrovan.entrega.core

import android.animation.ValueAnimator
import android.provider.Settings
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import com.selrovan.entrega.R

/**
 * Animaciones reutilizables de las pantallas.
 * Todas usan android.animation / ViewPropertyAnimator.
 */
object Animaciones {

    private const val DURACION_ENTRADA = 320L
    private const val DURACION_POP = 420L
    private const val DURACION_NUMERO = 750L
    private const val DURACION_BARRA = 700L
    private const val ESCALON_MILLIS = 45L
    private const val DESPLAZAMIENTO_FLOTAR_DP = 4f
    private const val DESPLAZAMIENTO_SACUDIR_DP = 7f

    // --- Entradas ------------------------------------------------------------------------

    /** Entrada suave: sube 24px y aparece. */
    fun entrada(vista: View, retraso: Long = 0L) {
        vista.alpha = 0f
        // This 24 is raw pixels, not scaled by density like the px() offsets.
        vista.translationY = 24f
        vista.animate()
            .alpha(1f)
            .translationY(0f)
            .setStartDelay(retraso)
            .setDuration(DURACION_ENTRADA)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    /** Aplica [entrada] a una lista de vistas con un pequeño retraso en cascada. */
    fun entradaEscalonada(vistas: List<View>) {
        // Each view starts 45 ms after the previous one, so the fifth (i = 4) waits 180 ms.
        vistas.forEachIndexed { i, vista -> entrada(vista, retraso = i * ESCALON_MILLIS) }
    }

    // --- Loops (latido / invitar / flotar / barrido) --------------------------------------

    /** Latido de alpha infinito. */
    fun latir(vista: View, duracion: Long = 2200L, alphaMinima: Float = 0.6f) {
        parar(vista)
        if (!quiereMovimiento(vista)) return
        val animador = ValueAnimator.ofFloat(1f, alphaMinima).apply {
            this.duration = duracion
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { vista.alpha = it.animatedValue as Float }
        }
        setAnimador(vista, animador)
        animador.start()
    }

    /** Pulso de escala infinito para invitar a tocar la vista. */
    fun invitar(vista: View) {
        parar(vista)
        if (!quiereMovimiento(vista)) return
        val animador = ValueAnimator.ofFloat(1f, 1.09f).apply {
            duration = 1100L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val escala = it.animatedValue as Float
                vista.scaleX = escala
                vista.scaleY = escala
            }
        }
        setAnimador(vista, animador)
        animador.start()
    }

    /** Flotación vertical suave. Solo onda Y + alpha. */
    fun flotar(vista: View, duracion: Long = 1400L) {
        parar(vista)
        if (!quiereMovimiento(vista)) return
        val animador = ValueAnimator.ofFloat(0f, 1f).apply {
            // With REVERSE each leg takes half the time, so one up-and-down cycle takes the full
            // duracion: 1400 ms gives 700 ms per leg.
            duration = duracion / 2
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
        }
        val desplazamiento = px(vista, DESPLAZAMIENTO_FLOTAR_DP)
        animador.addUpdateListener {
            val progreso = it.animatedValue as Float
            // Progress 0→1 moves the view from +d to -d while alpha goes 0.55→1. At density 2, d
            // is 8 px.
            vista.translationY = desplazamiento * (1f - 2f * progreso)
            vista.alpha = 0.55f + 0.45f * progreso
        }
        setAnimador(vista, animador)
        animador.start()
    }

    /** Caída: vaivén vertical sin rotar. */
    fun caer(vista: View, duracion: Long = 1600L) {
        parar(vista)
        if (!quiereMovimiento(vista)) return
        val desplazamiento = px(vista, 3f)
        val animador = ValueAnimator.ofFloat(-desplazamiento, desplazamiento).apply {
            this.duration = duracion / 2
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { vista.translationY = it.animatedValue as Float }
        }
        setAnimador(vista, animador)
        animador.start()
    }

    /** Sacudida horizontal amortiguada. */
    fun sacudir(vista: View) {
        parar(vista)
        val animador = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 400L
            interpolator = AccelerateDecelerateInterpolator()
            val desplazamiento = px(vista, DESPLAZAMIENTO_SACUDIR_DP)
            addUpdateListener {
                val progreso = it.animatedValue as Float
                // onda que pierde amplitud hacia el final (se queda quieta sola)
                val onda = kotlin.math.sin(4 * progreso * Math.PI).toFloat()
                vista.translationX = desplazamiento * onda * (1f - progreso)
            }
        }
        setAnimador(vista, animador)
        animador.start()
    }

    /** Barrido vertical en loop de una línea luminosa. */
    fun barrer(linea: View, recorrido: Float, duracion: Long = 1800L) {
        parar(linea)
        if (!quiereMovimiento(linea)) return
        val animador = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duracion
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                val progreso = it.animatedValue as Float
                // ida y vuelta con borde suave: senoide medio ciclo
                val t = if (progreso <= 0.5f) progreso * 2f else (1f - progreso) * 2f
                // t rises 0→1 and falls back, and (1 - cos πt) / 2 eases it. translationY
                // therefore sweeps from -recorrido/2 to +recorrido/2 and back each cycle, so
                // recorrido 200 gives -100 to +100.
                val suave = (1f - kotlin.math.cos(t * Math.PI).toFloat()) / 2f
                linea.translationY = (suave - 0.5f) * recorrido
                linea.alpha = when {
                    // The fades span 12% of the cycle at each end, which is 216 ms of the default
                    // 1800 ms.
                    progreso < 0.12f -> progreso / 0.12f            // fade-in al inicio del ciclo
                    progreso > 0.88f -> (1f - progreso) / 0.12f     // fade-out al final del ciclo
                    else -> 1f
                }
            }
        }
        setAnimador(linea, animador)
        animador.start()
    }

    /**
     * Flujo luminoso infinito: un destello horizontal recorre el contenedor de izquierda a
     * derecha en loop. [brillo] se traslada de -su ancho hasta el ancho del contenedor.
     * El alpha pico es 0.92.
     * @param contenedor vista que contiene al brillo, para medir el recorrido.
     */
    fun flujoLuminoso(brillo: View, contenedor: View, duracion: Long = 1900L) {
        parar(brillo)
        // This is set after parar, which restores alpha to 1, so the highlight stays hidden when
        // motion is off or the container never measures.
        brillo.alpha = 0f
        if (!quiereMovimiento(brillo)) return
        val pendiente = ValueAnimator()
        setAnimador(brillo, pendiente)
        // El ancho del contenedor puede no existir todavía: recorrer en cuanto mida.
        contenedor.post {
            if (getAnimador(brillo) !== pendiente) return@post
            // The posted block can run after the view is detached or before layout. Either case
            // leaves no animator and the highlight invisible.
            if (!brillo.isAttachedToWindow) return@post
            val ancho = contenedor.width
            if (ancho <= 0) return@post
            val inicio = -brillo.width.toFloat()           // fuera por la izquierda
            val fin = ancho.toFloat()                      // fuera por la derecha
            val animador = ValueAnimator.ofFloat(inicio, fin).apply {
                this.duration = duracion
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART         // siempre hacia adelante, sin vaivén
                interpolator = LinearInterpolator()
                addUpdateListener {
                    // The fraction is used rather than the animated value because the value is in
                    // pixels and depends on the widths.
                    val progreso = it.animatedFraction     // 0→1 a lo largo del ciclo (envolvente de alpha)
                    brillo.translationX = it.animatedValue as Float
                    brillo.alpha = when {                   // fade-in/out en los bordes para no "saltar"
                        progreso < 0.15f -> progreso / 0.15f
                        progreso > 0.85f -> (1f - progreso) / 0.15f
                        else -> 0.92f
                    }.coerceIn(0f, 0.92f)
                }
            }
            setAnimador(brillo, animador)
            animador.start()
        }
    }

    /** Detiene loops y devuelve alpha/escala/translación a normal. */
    fun parar(vista: View) {
        // One tag slot per view holds the loop animator, so starting any loop cancels the previous
        // one on that view.
        getAnimador(vista)?.cancel()
        setAnimador(vista, null)
        vista.alpha = 1f
        vista.scaleX = 1f
        vista.scaleY = 1f
        vista.translationX = 0f
        vista.translationY = 0f
    }

    // --- Aparecer / girar ----------------------------------------------------------------

    /** Aparición con escala 0.7→1 y leve rebote. */
    fun pop(vista: View) {
        parar(vista)
        vista.scaleX = 0.7f
        vista.scaleY = 0.7f
        vista.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(DURACION_POP)
            .setInterpolator(OvershootInterpolator(2.2f))
            .start()
    }

    /** Giro de 180°. */
    fun mediaVuelta(vista: View) {
        // rotationBy adds to the current angle, so two calls end at 360°.
        vista.animate()
            .rotationBy(180f)
            .setDuration(DURACION_POP)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    // --- Números --------------------------------------------------------------------------

    /**
     * Cuenta animada de un valor decimal (0 → hasta) con el formato que aporta el llamador.
     * Cancela la cuenta anterior si se vuelve a llamar sin terminar.
     */
    fun contar(texto: TextView, hasta: Double, formato: (Double) -> String) {
        // Number counts use their own tag, so parar on the same view does not stop them.
        getAnimadorNumero(texto)?.cancel()
        // Zero or negative targets show formato(0.0) without animating.
        if (hasta <= 0.0) {
            texto.text = formato(0.0)
            return
        }
        val animador = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = DURACION_NUMERO
            interpolator = DecelerateInterpolator()
            addUpdateListener { texto.text = formato(hasta * (it.animatedValue as Float).toDouble()) }
        }
        setAnimadorNumero(texto, animador)
        animador.start()
    }

    // --- Barras ---------------------------------------------------------------------------

    /** Rellena la barra de progreso de 0 al porcentaje indicado. */
    fun barra(barra: ProgressBar, hasta: Int) {
        val destino = hasta.coerceIn(0, 100)
        barra.progress = 0
        ValueAnimator.ofInt(0, destino).apply {
            duration = DURACION_BARRA
            interpolator = DecelerateInterpolator()
            addUpdateListener { barra.progress = it.animatedValue as Int }
            start()
        }
    }

    // --- Utilidades ------------------------------------------------------------------------

    private fun px(vista: View, dp: Float): Float = dp * vista.resources.displayMetrics.density

    /**
     * true si las animaciones están encendidas en los ajustes del sistema
     * (escala de duración > 0).
     */
    private fun quiereMovimiento(vista: View): Boolean = try {
        // A missing setting counts as 1, and any read failure assumes motion is wanted.
        Settings.Global.getFloat(vista.context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) > 0f
    } catch (_: Exception) {
        true
    }

    private fun getAnimadorNumero(texto: TextView): ValueAnimator? =
        texto.getTag(R.id.tag_animador_numero) as? ValueAnimator

    private fun setAnimadorNumero(texto: TextView, valor: ValueAnimator?) =
        texto.setTag(R.id.tag_animador_numero, valor)

    private fun getAnimador(vista: View): ValueAnimator? =
        vista.getTag(R.id.tag_animador_vista) as? ValueAnimator

    private fun setAnimador(vista: View, valor: ValueAnimator?) =
        vista.setTag(R.id.tag_animador_vista, valor)
}
