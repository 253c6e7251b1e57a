// Stand-in for the Frappe server the app talks to (no real server here): real one-page PDFs of plain text.
package com.selrovan.entrega.stubs.servidor

import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import java.io.ByteArrayOutputStream
import java.util.Base64

object Pdf {
    /** Una página carta con un título y las líneas dadas (se achica la letra si no caben). */
    fun pagina(titulo: String, lineas: List<String>): ByteArray {
        PDDocument().use { doc ->
            val pagina = PDPage(PDRectangle.LETTER)
            doc.addPage(pagina)
            val negrita = PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD)
            val letra = PDType1Font(Standard14Fonts.FontName.HELVETICA)
            val partidas = lineas.flatMap { partir(it, 95) }
            val alto = pagina.mediaBox.height - 110f
            val paso = minOf(15f, alto / maxOf(1, partidas.size))
            PDPageContentStream(doc, pagina).use { cs ->
                cs.beginText()
                cs.setFont(negrita, 16f)
                cs.newLineAtOffset(50f, pagina.mediaBox.height - 60f)
                cs.showText(limpio(titulo, negrita))
                cs.setFont(letra, minOf(11f, paso * 0.8f))
                cs.setLeading(paso)
                cs.newLineAtOffset(0f, -28f)
                for (l in partidas) {
                    cs.showText(limpio(l, letra))
                    cs.newLine()
                }
                cs.endText()
            }
            val salida = ByteArrayOutputStream()
            doc.save(salida)
            return salida.toByteArray()
        }
    }

    fun base64(titulo: String, lineas: List<String>): String = Base64.getEncoder().encodeToString(pagina(titulo, lineas))

    private fun partir(linea: String, ancho: Int): List<String> {
        if (linea.length <= ancho) return listOf(linea)
        val salida = mutableListOf<String>()
        var resto = linea
        while (resto.length > ancho) {
            val corte = resto.lastIndexOf(' ', ancho).takeIf { it > 0 } ?: ancho
            salida.add(resto.substring(0, corte))
            resto = "  " + resto.substring(corte).trimStart()
        }
        salida.add(resto)
        return salida
    }

    /** Cambia por "?" lo que la letra estándar (WinAnsi) no sabe escribir. */
    private fun limpio(texto: String, letra: PDType1Font): String = buildString {
        for (c in texto) {
            val ok = try {
                letra.encode(c.toString()); true
            } catch (e: Exception) {
                false
            }
            append(if (ok) c else '?')
        }
    }
}
