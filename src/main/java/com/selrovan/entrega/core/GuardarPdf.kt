package com.selrovan.entrega.core

import android.content.Context
import android.content.Intent
import android.util.Base64
import androidx.core.content.FileProvider
import com.selrovan.entrega.R
import java.io.File

/**
 * Guarda un PDF que llega en base64 y lo abre o lo comparte.
 */
object GuardarPdf {

    sealed class Resultado {
        /** Se guardó y se abrió con un lector de PDF. */
        object Abierto : Resultado()

        /** Se guardó, pero no hay app que pueda mostrar un PDF en este teléfono. */
        data class SinLector(val archivo: File) : Resultado()

        /** No se pudo guardar. */
        data class Error(val mensaje: String) : Resultado()
    }

    /** Guarda el PDF en la caché y lo manda a abrir con un lector. */
    fun guardarYAbrir(context: Context, nombreArchivo: String, base64: String): Resultado {
        return try {
            val carpeta = File(context.cacheDir, CARPETA).apply { mkdirs() }
            val archivo = File(carpeta, limpiar(nombreArchivo))
            val bytes = Base64.decode(base64, Base64.DEFAULT)
            // A file with the same name is overwritten.
            archivo.writeBytes(bytes)

            abrir(context, archivo)
        } catch (e: Exception) {
            Resultado.Error(e.message.orEmpty())
        }
    }

    private fun abrir(context: Context, archivo: File): Resultado {
        // Throws if no FileProvider with this authority covers the reportes folder. guardarYAbrir
        // catches that and returns Error.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", archivo)
        val ver = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/pdf")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Needed because context may not be an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(ver)
            Resultado.Abierto
        } catch (e: Exception) {
            Resultado.SinLector(archivo)
        }
    }

    /** Comparte el PDF con el selector del sistema. */
    fun compartir(context: Context, archivo: File) {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", archivo)
        val enviar = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(
            Intent.createChooser(enviar, context.getString(R.string.viajes_pdf_compartir))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Solo letras, números, puntos y guiones; siempre termina en `.pdf`. */
    private fun limpiar(nombre: String): String {
        // Slashes become underscores, so the file stays inside the folder: "viaje 12/3" becomes
        // "viaje_12_3.pdf".
        val seguro = nombre.replace(Regex("[^A-Za-z0-9._-]"), "_")
        // The check is case-sensitive, so "A.PDF" becomes "A.PDF.pdf".
        return if (seguro.endsWith(".pdf")) seguro else "$seguro.pdf"
    }

    private const val CARPETA = "reportes"
}
