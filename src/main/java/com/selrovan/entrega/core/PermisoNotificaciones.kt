/*
 * Asks an activity for the notification permission, but only on Android 13 and above and only when
 * it has not already been granted.
 */
package com.selrovan.entrega.core

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermisoNotificaciones {

    private const val CODIGO = 7301

    /** Pide `POST_NOTIFICATIONS` sólo si hace falta; no hace nada en SDK < 33 o si ya está concedido. */
    fun pedirSiHaceFalta(activity: AppCompatActivity) {
        // Below API 33 notifications need no runtime permission, so there is nothing to ask for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val concedido = ContextCompat.checkSelfPermission(
            activity, Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
        if (!concedido) {
            ActivityCompat.requestPermissions(
                activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), CODIGO
            )
        }
    }
}
