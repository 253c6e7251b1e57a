package com.selrovan.entrega.update

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import com.selrovan.entrega.R
import com.selrovan.entrega.network.AppVersionInfo
import com.selrovan.entrega.network.FrappeApi
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Actualización CASERA: le ofrecemos al chofer instalar el APK nuevo desde la propia app.
 *
 * Flujo:
 *   1. [checkForUpdate] pregunta al servidor si hay un versionCode más NUEVO que el
 *      nuestro. Si no hay actualización (o se cayó el internet), devuelve null y la app
 *      arranca normal — esto NUNCA debe bloquear al chofer.
 *   2. [descargar] baja el APK con el DownloadManager del sistema (muestra su propia
 *      notificación de progreso).
 *   3. Cuando el sistema avisa que terminó ([ActualizacionDescargadaReceiver]) recién ahí
 *      [instalar] abre el instalador. En Android 8+ puede faltar un permiso especial
 *      ("instalar apps desconocidas"): [descargar] abre la pantalla para permitirlo y
 *      devuelve [Resultado.FaltaPermiso]; después se vuelve a llamar.
 *
 * Se guarda el ID de la descarga en prefs para poder cruzarlo después en el receptor
 * (el broadcast de "descarga terminada" no trae el archivo, solo el ID: el instalador
 * abre el archivo genérico de [archivo]).
 */
object UpdateManager {

    private const val PREFS = "yohana_actualizacion"
    private const val KEY_DESCARGA = "id_descarga"

    // Carpeta y archivo FIJOS (uno solo a la vez, se pisa) → adentro de getExternalFilesDir
    // de la app: privado, no lo ve la galería, y se borra solo si desinstalan.
    private const val CARPETA = "actualizaciones"
    private const val ARCHIVO = "yohana-entrega-update.apk"

    /**
     * Encolada means the download was queued. FaltaPermiso means the settings screen was opened
     * and nothing was downloaded. Error carries the exception message, or an empty string if it
     * had none.
     */
    sealed class Resultado {
        object Encolada : Resultado()
        object FaltaPermiso : Resultado()
        data class Error(val mensaje: String) : Resultado()
    }

    /**
     * ¿El servidor publicó una versión más NUEVA que la instalada?
     * Cualquier fallo (sin red, error de servidor, respuesta rara) cuenta como "no hay
     * actualización" — nunca tiramos de la app por un problema de chequeo.
     */
    suspend fun checkForUpdate(api: FrappeApi): AppVersionInfo? = withContext(Dispatchers.IO) {
        try {
            val response = api.getLatestAppVersion()
            // Every early return here means "no update", the same as a thrown exception.
            if (!response.isSuccessful) return@withContext null
            val envelope = response.body() ?: return@withContext null
            val latest = envelope.message ?: return@withContext null
            val serverVersionCode = latest.versionCode ?: return@withContext null
            // 90 = versionCode de esta compilación
            if (serverVersionCode > 90) latest else null
        } catch (_: Exception) {
            // Sin internet o error del servidor: la app sigue normal, sin avisar nada.
            null
        }
    }

    /**
     * Encola la descarga del APK en el DownloadManager del sistema.
     * En Android 8+ verifica primero el permiso de "instalar apps de fuentes
     * desconocidas" — sin eso el instalador abriría y rebotaría.
     */
    fun descargar(
        context: Context,
        apkUrl: String,
        versionName: String?,
    ): Resultado {
        val app = context.applicationContext

        // Checked before enqueuing so no APK is downloaded that the system would refuse to
        // install. The caller has to call again once permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !app.packageManager.canRequestPackageInstalls()
        ) {
            // Launched from the application context, hence FLAG_ACTIVITY_NEW_TASK.
            val irAPermisos = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                .setData(Uri.parse("package:${app.packageName}"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            app.startActivity(irAPermisos)
            return Resultado.FaltaPermiso
        }

        return try {
            val gestor = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            // Si había una descarga anterior colgada, la sacamos: el DownloadManager
            // remueve el archivo parcial y así el request de abajo nace limpio (sin
            // sufijos -1/-2 y sin pisar el destino a medio bajar).
            cancelarPendiente(app, gestor)
            // Also removes an APK left by an earlier finished download, since instalar opens
            // whatever sits at this fixed path.
            archivo(app).delete()

            val request = DownloadManager.Request(Uri.parse(apkUrl))
                .setTitle(app.getString(R.string.update_notificacion_titulo))
                .setDescription(versionName.orEmpty())
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)
                .setDestinationInExternalFilesDir(app, CARPETA, ARCHIVO)

            val id = gestor.enqueue(request)
            // Overwrites any previous ID. The receiver only acts on a broadcast carrying exactly
            // this one.
            prefs(app).edit().putLong(KEY_DESCARGA, id).apply()
            Resultado.Encolada
        } catch (e: Exception) {
            Resultado.Error(e.message ?: "")
        }
    }

    /** Abre el instalador del sistema sobre el APK ya descargado. */
    fun instalar(context: Context) {
        val app = context.applicationContext
        val apk = archivo(app)
        if (!apk.exists()) return
        // A file with another package name is deleted so later calls don't find it again.
        if (!esDeEstaApp(app, apk)) {
            apk.delete()
            return
        }

        // The authority must match the FileProvider declared for this app, and the folder must be
        // among its shared paths, or this throws.
        val uri = FileProvider.getUriForFile(
            app,
            "${app.packageName}.fileprovider",
            apk,
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // The installer runs in another app and needs this grant to read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Needed because the caller may be a receiver with no activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        app.startActivity(intent)
    }

    /** ID de la descarga en curso (o -1 si no hay). Lo usa el receptor para cruzar el broadcast. */
    fun idDescarga(context: Context): Long =
        prefs(context.applicationContext).getLong(KEY_DESCARGA, -1L)

    fun olvidarDescarga(context: Context) {
        prefs(context.applicationContext).edit().remove(KEY_DESCARGA).apply()
    }

    private fun archivo(app: Context): File =
        File(app.getExternalFilesDir(CARPETA), ARCHIVO)

    /**
     * El APK bajado tiene que ser de este mismo paquete: así el instalador del sistema
     * exige que venga firmado con el mismo certificado que la app instalada.
     */
    private fun esDeEstaApp(app: Context, apk: File): Boolean {
        // Flags 0 reads only basic package data. Null means the file is not a parseable APK, and
        // it is rejected.
        @Suppress("DEPRECATION")
        val info = app.packageManager.getPackageArchiveInfo(apk.path, 0) ?: return false
        return info.packageName == app.packageName
    }

    private fun cancelarPendiente(app: Context, gestor: DownloadManager) {
        val anterior = idDescarga(app)
        // Only IDs returned by enqueue are stored, and -1 means nothing is pending.
        if (anterior > 0) {
            try { gestor.remove(anterior) } catch (_: Exception) { /* ya no existía */ }
            olvidarDescarga(app)
        }
    }

    private fun prefs(app: Context): SharedPreferences =
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
