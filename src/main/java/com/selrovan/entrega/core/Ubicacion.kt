package com.selrovan.entrega.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat

/**
 * Acceso a la ubicación GPS del teléfono mediante el `LocationManager` del sistema.
 *
 * El permiso es `ACCESS_FINE_LOCATION`. Sin permiso, todas las funciones devuelven
 * null/false en silencio.
 */
class Ubicacion(private val context: Context) : LocationListener {

    // Precisión máxima (metros) para considerar una lectura "buena".
    private val PRECISION_BUENA_M = 20f

    // Una lectura se considera vigente dos minutos; pasado ese tiempo se descarta.
    private val CADUCA_MILLIS = 2 * 60 * 1000L

    /**
     * Null if the service is unavailable; every use then falls back to null, false or doing
     * nothing.
     */
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    // Mejor lectura recibida desde que se encendió la escucha (prioriza precisión
    // y, a igualdad, lo más reciente).
    private var mejor: Location? = null

    private var escuchando = false

    /**
     * Callback que se dispara cuando llega una lectura nueva que reemplaza a la
     * mejor actual.
     */
    var alCambiar: (() -> Unit)? = null

    /** ¿Se concedió el permiso de ubicación? */
    val hayPermiso: Boolean
        get() = ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    /** ¿El GPS (proveedor "gps") está encendido en el sistema? */
    val gpsEncendido: Boolean
        get() = manager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true

    /**
     * Arranca la escucha de actualizaciones en vivo (GPS y, si está, red).
     * Siembra [mejor] con la última ubicación conocida para que haya punto de
     * partida de inmediato. Requiere permiso; en silencio si no lo hay.
     */
    fun empezar() {
        // Stops the same listener from being registered twice and keeps the permission-less path
        // silent.
        if (escuchando || !hayPermiso) return
        val lm = manager ?: return
        // Siembra desde la última ubicación conocida.
        try {
            // A stale last-known fix is still stored here, but actual() hides it once it is older
            // than CADUCA_MILLIS.
            lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { considerar(it) }
        } catch (e: SecurityException) {
            return
        }
        try {
            // With a 1000 ms interval and a minimum distance of 0 m, fixes arrive even when the
            // phone is not moving.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, this)
            if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0f, this)
            }
            // Reached only if no registration threw; otherwise escuchando stays false and a later
            // empezar() retries.
            escuchando = true
        } catch (_: SecurityException) {
        } catch (_: IllegalArgumentException) {
        }
    }

    /** Apaga la escucha de actualizaciones. */
    fun parar() {
        if (!escuchando) return
        try {
            manager?.removeUpdates(this)
        } catch (_: SecurityException) {
        }
        escuchando = false
    }

    /**
     * Mejor ubicación conocida ([mejor]) si sigue "vigente" (no más vieja que
     * [CADUCA_MILLIS]); si no, null. Nunca lanza.
     */
    fun actual(): Location? {
        val l = mejor ?: return null
        // The age is measured against the fix's own wall-clock time. A fix stamped in the future
        // has a negative age and is treated as stale. Example: an age of 150000 ms exceeds 120000,
        // so the result is null.
        val edad = System.currentTimeMillis() - l.time
        return if (edad in 0..CADUCA_MILLIS) l else null
    }

    /** ¿Hay una lectura vigente y con buena precisión? */
    fun esBuena(): Boolean {
        val l = actual() ?: return false
        // A fix without accuracy never counts as good. Accuracy is a radius in metres.
        return l.hasAccuracy() && l.accuracy <= PRECISION_BUENA_M
    }

    private fun considerar(nueva: Location) {
        val anterior = mejor
        // The new fix replaces the old one if there is no previous fix, if the previous fix is
        // stale, or if the new one has accuracy no worse than the previous. At equal accuracy the
        // newer fix wins. A new fix without accuracy never displaces a fresh one.
        mejor =
            if (anterior == null || System.currentTimeMillis() - anterior.time > CADUCA_MILLIS ||
                (nueva.hasAccuracy() && (!anterior.hasAccuracy() || nueva.accuracy <= anterior.accuracy))
            ) {
                nueva
            } else {
                anterior
            }
        // Notifica sólo si cambió la mejor lectura.
        if (mejor !== anterior) alCambiar?.invoke()
    }

    // ---- LocationListener ----
    override fun onLocationChanged(location: Location) = considerar(location)

    @Deprecated("obligatorio en APIs viejas")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {}
}
