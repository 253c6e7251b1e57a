package com.selrovan.entrega.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface

/**
 * Avatar de las burbujas de los chats: un círculo con la inicial del nombre, de un color
 * fijo por persona.
 *
 * Se pinta dentro de un Bitmap, con una paleta propia.
 */
object AvatarIniciales {

    private val PALETA = intArrayOf(
        0xFF0E8375.toInt(),
        0xFF1565C0.toInt(),
        0xFF6A4C93.toInt(),
        0xFFB8720A.toInt(),
        0xFF2E7D32.toInt(),
        0xFFA4551F.toInt(),
        0xFF103A5C.toInt(),
    )

    fun crear(nombre: String?, tamano: Int = 128): Bitmap {
        val texto = inicial(nombre)
        val bmp = Bitmap.createBitmap(tamano, tamano, Bitmap.Config.ARGB_8888)
        val lienzo = Canvas(bmp)

        val fondo = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = colorDe(nombre) }
        lienzo.drawCircle(tamano / 2f, tamano / 2f, tamano / 2f, fondo)

        val letra = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFFFFFFF.toInt()
            textSize = tamano * 0.46f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
        }
        // Centrado vertical por el alto del texto, no a ojo.
        val medidas = letra.fontMetrics
        // ascent is negative and descent positive, so this puts the middle of the glyph on the
        // centre. With tamano 128, ascent -50 and descent 14, y = 64 + 18 = 82.
        val y = tamano / 2f - (medidas.ascent + medidas.descent) / 2f
        lienzo.drawText(texto, tamano / 2f, y, letra)
        return bmp
    }

    /**
     * A null or blank name gives "?". Otherwise it is the first non-space character, in upper
     * case.
     */
    private fun inicial(nombre: String?): String =
        nombre?.trim()?.takeIf { it.isNotBlank() }?.first()?.uppercaseChar()?.toString() ?: "?"

    private fun colorDe(nombre: String?): Int {
        // Trimmed and lowercased, so "Ana" and " ana " get the same colour. A given name always
        // maps to the same palette entry.
        val base = nombre?.trim()?.lowercase().orEmpty()
        // A null or blank name always takes the first colour.
        if (base.isBlank()) return PALETA[0]
        val idx = kotlin.math.abs(base.hashCode() % PALETA.size)
        return PALETA[idx]
    }
}
