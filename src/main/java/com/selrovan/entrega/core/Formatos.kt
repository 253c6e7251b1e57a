package com.selrovan.entrega.core

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Formatos de números y fechas para toda la app.
 */
object Formatos {

    private val LOCAL = Locale("es", "MX")

    /** Peso: un decimal. */
    fun kg(valor: Double?): String = "%.1f".format(LOCAL, (valor ?: 0.0))

    /** Dinero: sin decimales, con separador de miles. El signo de pesos lo pone el texto. */
    fun dinero(valor: Double?): String = "%,.0f".format(LOCAL, (valor ?: 0.0))

    /**
     * Una tasa de cambio que llega como texto. Si es entera va sin decimales;
     * si no, con dos.
     */
    fun tasa(valor: String?): String {
        // Si no es un número se pinta una raya.
        val numero = valor?.toDoubleOrNull() ?: return "—"
        // True only for whole values, so "18.0" shows as "18" and "18.25" as "18.25".
        return if (numero == numero.toLong().toDouble())
            "%,d".format(LOCAL, numero.toLong()) // 18 -> "18"
        else
            "%,.2f".format(LOCAL, numero)
    }

    /** Día y mes: `dd/MM`. */
    fun fechaCorta(iso: String?): String {
        val fecha = comoFecha(iso) ?: return "—"
        // A new formatter on each call, because SimpleDateFormat keeps state while it works.
        return SimpleDateFormat("dd/MM", LOCAL).format(fecha)
    }

    /** La fecha entera, con el mes en letra: `d MMM yyyy`. */
    fun fechaLarga(iso: String?): String {
        val fecha = comoFecha(iso) ?: return "—"
        return SimpleDateFormat("d MMM yyyy", LOCAL).format(fecha)
    }

    /**
     * Días que han pasado desde una fecha.
     *
     * `null` si no hay fecha. `0` si es de hoy o si la fecha cae en el futuro.
     */
    fun diasDesde(iso: String?): Int? {
        val fecha = comoFecha(iso) ?: return null
        val diferencia = System.currentTimeMillis() - fecha.time
        if (diferencia < 0) return 0
        // Counts whole 24-hour spans, rounding down, so 47 hours gives 1.
        return TimeUnit.MILLISECONDS.toDays(diferencia).toInt()
    }

    /** Los primeros 10 caracteres (`yyyy-MM-dd`) a Date; `null` si no se puede. */
    private fun comoFecha(iso: String?): Date? {
        // Needing ten characters keeps substring(0, 10) from throwing. A full timestamp is cut
        // down to its date part.
        val clave = iso?.trim()?.takeIf { it.isNotBlank() && it.length >= 10 } ?: return null
        return try {
            SimpleDateFormat("yyyy-MM-dd", LOCAL).parse(clave.substring(0, 10))
        } catch (e: Exception) {
            null
        }
    }
}
