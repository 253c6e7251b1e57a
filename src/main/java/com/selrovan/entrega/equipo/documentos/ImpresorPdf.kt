/*
 * Sends an in-memory PDF to the Android print framework, with a paper size chosen by print type.
 * imprimir sets monochrome, marginless defaults, and its adapter copies the whole byte array to
 * the print destination.
 */
package com.selrovan.entrega.equipo.documentos

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import java.io.FileOutputStream

object ImpresorPdf {
    /**
     * Sizes are in mils: 50 mm is 50 / 25.4 × 1000 ≈ 1969, and 150 mm is about 5906.
     */
    fun imprimir(context: Context, nombre: String, bytes: ByteArray, tipo: String) {
        val servicio = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        // Tamaño físico según el tipo de impresión (en milésimas de pulgada);
        // cualquier otro tipo va en tamaño Carta.
        val papel = when (tipo) {
            "folio_inicial" -> PrintAttributes.MediaSize("YS_50X30", "Folio 50 × 30 mm", 1969, 1181)
            "etiqueta", "folio" -> PrintAttributes.MediaSize("YS_100X150", "Etiqueta 100 × 150 mm", 3937, 5906)
            else -> PrintAttributes.MediaSize.NA_LETTER
        }
        val atributos = PrintAttributes.Builder()
            .setMediaSize(papel)
            // Sin márgenes.
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
            .setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME)
            .build()
        // The job label drops a trailing ".pdf", so "guia.pdf" becomes "guia". The adapter still
        // uses the full name for the document info.
        servicio.print(nombre.removeSuffix(".pdf"), Adaptador(nombre, bytes), atributos)
    }

    private class Adaptador(
        private val nombre: String,
        private val bytes: ByteArray
    ) : PrintDocumentAdapter() {
        override fun onLayout(
            oldAttributes: PrintAttributes?,
            newAttributes: PrintAttributes?,
            cancellationSignal: CancellationSignal?,
            callback: LayoutResultCallback,
            extras: Bundle?
        ) {
            // The page count is left unknown because the bytes are not parsed here.
            val info = PrintDocumentInfo.Builder(nombre)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build()
            // true reports the content as changed on every layout pass.
            callback.onLayoutFinished(info, true)
        }

        override fun onWrite(
            pages: Array<out PageRange>?,
            destination: ParcelFileDescriptor,
            cancellationSignal: CancellationSignal?,
            callback: WriteResultCallback
        ) {
            try {
                // The full array is written whatever pages were requested, and use closes the
                // stream afterward.
                FileOutputStream(destination.fileDescriptor).use { it.write(bytes) }
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            } catch (e: Exception) {
                // Any write error fails the job with the exception message, which may be null.
                callback.onWriteFailed(e.message)
            }
        }
    }
}
