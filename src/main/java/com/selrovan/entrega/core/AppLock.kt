package com.selrovan.entrega.core

import android.content.Context
import androidx.biometric.BiometricManager

/**
 * Bloqueo propio de la app, independiente del pin del teléfono.
 *
 * La regla: al volver a la app, si pasaron [INACTIVIDAD_MILLIS] o más desde la última
 * actividad, se pide huella/cara/pin del dispositivo para entrar. Es un singleton porque
 * vive en memoria del proceso, igual que [AvisoChatEnVivo].
 */
object AppLock {

    /** 5 minutos. Después sin tocar la app, al volver hay que volver a desbloquear. */
    const val INACTIVIDAD_MILLIS: Long = 5 * 60 * 1000L

    /** 30 segundos. */
    const val AVISO_MILLIS: Long = 30 * 1000L

    /**
     * The clock starts when the process is created, so a freshly started process counts as just
     * used and is never locked on its first return.
     */
    private var ultimaActividad: Long = System.currentTimeMillis()

    @Volatile
    var bloqueada: Boolean = false
        private set

    /** Actividad del usuario con la pantalla encendida (tocar, swipe). Reinicia el plazo. */
    fun registrarActividad() {
        ultimaActividad = System.currentTimeMillis()
    }

    /** Cuánto lleva la app sin actividad. */
    fun millisDesdeUltimaActividad(): Long = System.currentTimeMillis() - ultimaActividad

    fun bloquear() {
        bloqueada = true
    }

    /** Al desbloquear se reinicia el plazo: esa misma entrada cuenta como actividad. */
    fun desbloquear() {
        bloqueada = false
        // The timer must be reset here, or the next revisarAlVolver would lock again at once
        // because the old inactivity still counts.
        registrarActividad()
    }

    /** Al volver al frente: si pasó la inactividad permitida, la pantalla vuelve a trancarse. */
    fun revisarAlVolver() {
        // Exactly 300000 ms already locks. This only ever sets the lock; clearing it happens only
        // in desbloquear.
        if (millisDesdeUltimaActividad() >= INACTIVIDAD_MILLIS) bloquear()
    }

    /** ¿El dispositivo tiene con qué pedir biometría o al menos pin/patrón? */
    fun sePuedeDesbloquear(context: Context): Boolean =
        BiometricManager.from(context).canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_WEAK or
                BiometricManager.Authenticators.DEVICE_CREDENTIAL,
        ) == BiometricManager.BIOMETRIC_SUCCESS
}
