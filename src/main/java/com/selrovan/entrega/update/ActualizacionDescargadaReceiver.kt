package com.selrovan.entrega.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.selrovan.entrega.R
import kotlin.io.use

/**
 * Recibe el broadcast que manda el gestor de descargas del sistema cuando termina una
 * descarga encolada.
 *
 * Solo nos interesan las descargas que esta app lanzó (por su ID). Si el ID no coincide
 * con el nuestro, se ignora en silencio (podrían ser descargas de otras apps).
 */
class ActualizacionDescargadaReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != DownloadManager.ACTION_DOWNLOAD_COMPLETE) return

        val idRecibido = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        val idEsperado = UpdateManager.idDescarga(context)
        // A missing extra and an empty pref both read as -1, so rejecting non-positive IDs keeps
        // them from matching each other.
        if (idRecibido <= 0L || idRecibido != idEsperado) return

        // Cleared before the status check, so a repeated broadcast for the same ID is ignored
        // whether the download worked or not.
        UpdateManager.olvidarDescarga(context)

        if (estadoDe(context, idRecibido) == DownloadManager.STATUS_SUCCESSFUL) {
            UpdateManager.instalar(context)
        } else {
            Toast.makeText(
                context.applicationContext,
                R.string.update_error_descarga_fallo,
                Toast.LENGTH_LONG,
            ).show()
        }
    }

    /** El broadcast no trae el estado: hay que preguntárselo al propio gestor por el ID. */
    private fun estadoDe(context: Context, id: Long): Int {
        val gestor = context.applicationContext
            .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val consulta = DownloadManager.Query().setFilterById(id)
        gestor.query(consulta)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val col = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                if (col >= 0) return cursor.getInt(col)
            }
        }
        // No row (download removed) or no status column counts as a failure, so nothing gets
        // installed.
        return DownloadManager.STATUS_FAILED
    }
}
