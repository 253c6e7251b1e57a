package com.selrovan.entrega.core

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.selrovan.entrega.LockActivity
import com.selrovan.entrega.LoginActivity
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.push.TokenPush

/**
 * Actividad base con NIVEL DE PANTALLA:
 *  1) Marca TODAS las pantallas privadas como FLAG_SECURE (no se ven en recientes ni capturas).
 *  2) Mientras está visible vigila la inactividad: a los 4:30 avisa con cuenta regresiva de 30 s y,
 *     si no hay respuesta, BLOQUEA la app (AppLock) y manda a la pantalla de desbloqueo.
 *  3) Si la sesión quedó marcada como expirada (SesionExpirada) cierra la sesión de este equipo:
 *     borra datos y token y vuelve al login.
 */
abstract class ActivitySegura : AppCompatActivity() {

    /** Handler principal: aquí corren el temporizador de inactividad y la cuenta regresiva del aviso. */
    private val handler = Handler(Looper.getMainLooper())

    /** Diálogo de aviso de los 30 s (null si no está visible). Se guarda para poder cerrarlo al bloquear. */
    private var dialogoAviso: AlertDialog? = null

    /** Segundos que quedan para bloquear mientras hay aviso visible (baja a 0 → bloqueo). */
    private var segundosRestantes = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // La app NO se ve en la lista de recientes ni con capturas de pantalla.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onResume() {
        super.onResume()
        // Sesión marcada como expirada → cerrar la sesión de ESTE equipo.
        if (revisarSesionExpirada()) return
        // Without an unlock method, neither the timer nor ChatVigilante is started.
        if (!AppLock.sePuedeDesbloquear(this)) return          // no hay forma de desbloquear: nada que bloquear
        if (AppLock.bloqueada) {                               // volvió a una pantalla privada estando bloqueada
            irADesbloquear()
            return
        }
        AppLock.registrarActividad()                          // entrar a la app cuenta como actividad
        reprogramarContador()                                  // (re)empieza la cuenta de los 4:30
        ChatVigilante.arrancar(this)
    }

    override fun onPause() {
        super.onPause()
        // This drops both the pending check and the countdown, so nothing locks while the screen
        // is not visible. onResume records activity and starts the timer again.
        handler.removeCallbacksAndMessages(null)
        cerrarAviso()
        ChatVigilante.parar()
    }

    // Cualquier toque del usuario cuenta como actividad.
    override fun onUserInteraction() {
        super.onUserInteraction()
        AppLock.registrarActividad()
        // Solo reinicia la cuenta de inactividad si no hay un AVISO PENDIENTE: mientras el diálogo
        // está abierto, la cuenta regresiva sigue hasta que se toque "Seguir".
        if (dialogoAviso == null) reprogramarContador()
    }

    /** TEMPORIZADOR INICIAL: vuelve a contar desde 0. A los 4 min 30 s revisa la inactividad
     *  (y, si corresponde, muestra el aviso de los 30 s). */
    private fun reprogramarContador() {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(revisarInactividad, 270_000L)
    }

    /** Revisa cuánto tiempo pasó sin actividad: bloquea a los 5 min, avisa en los últimos 30 s
     *  o vuelve a revisar cuando falten 30 s. */
    private val revisarInactividad = object : Runnable {
        override fun run() {
            val inactividad = AppLock.millisDesdeUltimaActividad()
            // Worked example: last activity 200 s ago leaves 100_000 ms, so the next check is
            // posted 70_000 ms later, landing when exactly 30 s remain.
            val restante = AppLock.INACTIVIDAD_MILLIS - inactividad
            when {
                restante <= 0 -> bloquearAhora()                                     // 5 min sin uso → bloqueo
                restante <= AppLock.AVISO_MILLIS -> mostrarAviso((restante / 1000).toInt())
                else -> handler.postDelayed(this, restante - AppLock.AVISO_MILLIS)
            }
        }
    }

    /** Muestra el aviso de bloqueo con cuenta regresiva. */
    private fun mostrarAviso(segundos: Int) {
        // This prevents a second dialog and a second tick loop running in parallel.
        if (dialogoAviso != null) return                      // ya está visible
        // Less than one second left rounds down to 0, so the count is raised to 1. The first tick
        // runs immediately and decrements, so a count of 30 shows 29 at once and locks about 29 s
        // later, and a count of 1 locks on that first tick.
        segundosRestantes = segundos.coerceAtLeast(1)
        val dialogo = AlertDialog.Builder(this)
            .setTitle(R.string.bloqueo_aviso_titulo)
            .setMessage(getString(R.string.bloqueo_aviso_mensaje, segundosRestantes))
            .setCancelable(false)
            .setPositiveButton(R.string.bloqueo_btn_seguir) { _, _ ->
                // "Seguir": cierra el aviso y vuelve a contar los 4 min 30 s desde 0.
                cerrarAviso()
                // Activity must be recorded before rescheduling. The check at 4:30 measures from
                // the last recorded activity, and without this it would find the limit passed and
                // lock at once.
                AppLock.registrarActividad()
                reprogramarContador()
            }
            .create()
        dialogo.show()
        dialogoAviso = dialogo
        // Cuenta regresiva visible mientras el aviso siga abierto.
        handler.post(object : Runnable {
            override fun run() {
                // The tick loop ends itself once cerrarAviso has cleared the field, so dismissing
                // the dialog is enough to stop it.
                val d = dialogoAviso ?: return                // se cerró al seguir usando / al salir
                segundosRestantes -= 1
                if (segundosRestantes <= 0) {
                    bloquearAhora()
                } else {
                    d.setMessage(getString(R.string.bloqueo_aviso_mensaje, segundosRestantes))
                    handler.postDelayed(this, 1000)
                }
            }
        })
    }

    private fun cerrarAviso() {
        dialogoAviso?.dismiss()
        dialogoAviso = null
    }

    /** Bloquea la app y manda a la pantalla de desbloqueo. */
    private fun bloquearAhora() {
        // Callbacks are removed before dismissing, so no queued check or tick runs after the lock.
        handler.removeCallbacksAndMessages(null)
        cerrarAviso()
        AppLock.bloquear()
        irADesbloquear()
    }

    private fun irADesbloquear() {
        val i = Intent(this, LockActivity::class.java)
        startActivity(i)
    }

    /** Si la sesión está marcada como expirada, cierra la sesión de este equipo y vuelve al login.
     *  Devuelve true si redirigió (onResume ya no debe seguir con el bloqueo/conteo). */
    private fun revisarSesionExpirada(): Boolean {
        if (!SesionExpirada.estaMarcada()) return false
        // The mark is cleared before redirecting, so the logout runs only once.
        SesionExpirada.limpiar()
        TokenPush.olvidar(applicationContext)
        Prefs(this).clear()
        val i = Intent(this, LoginActivity::class.java).apply {
            // Clearing the task keeps Back from returning to any private screen after logout.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("sesion_expirada", true)
        }
        startActivity(i)
        finish()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        cerrarAviso()
    }
}
