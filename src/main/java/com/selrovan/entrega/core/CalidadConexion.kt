package com.selrovan.entrega.core

/**
 * Mide la calidad de la conexión real con el server a partir de cuánto tardan las
 * respuestas. El valor es la mediana de las últimas 7 muestras, no la última.
 * Singleton en memoria del proceso, igual que AvisoChatEnVivo.
 */
object CalidadConexion {
    private const val UMBRAL_REGULAR_MS = 300L
    private const val UMBRAL_MALA_MS = 1000L
    private const val MUESTRAS = 7
    // Pasado este tiempo sin muestras nuevas, el dato caduca.
    private const val CADUCA_MILLIS = 90_000L

    enum class Nivel { SIN_DATO, BUENA, REGULAR, MALA }

    private val muestras = mutableListOf<Long>()
    private var ultimaMedidaMillis = 0L

    @Synchronized
    fun registrar(millis: Long) {
        muestras.add(millis)
        // This keeps only the latest 7 samples and drops the oldest first.
        while (muestras.size > MUESTRAS) muestras.removeAt(0)
        ultimaMedidaMillis = System.currentTimeMillis()
    }

    /** Una llamada que falló cuenta como muestra mala, no como muestra ausente. */
    @Synchronized
    fun registrarFallo() = registrar(3_000)

    @Synchronized
    fun olvidar() {
        muestras.clear()
        ultimaMedidaMillis = 0
    }

    /** Mediana de las muestras recientes, o null si no hay datos o ya caducaron. */
    @Synchronized
    fun millis(): Long? {
        if (muestras.isEmpty()) return null
        // Samples older than 90 s give no reading, but they are kept until new ones push them out.
        if (System.currentTimeMillis() - ultimaMedidaMillis > CADUCA_MILLIS) return null
        val orden = muestras.sorted()
        // With an even count this picks the upper middle: [100, 200, 900, 1200] gives index 2,
        // which is 900.
        val medio = orden.size / 2
        return orden[medio]
    }

    fun nivel(): Nivel {
        val ms = millis() ?: return Nivel.SIN_DATO
        return when {
            // Thresholds: 299 ms is BUENA, 300 is REGULAR, and 1000 or more is MALA.
            ms < UMBRAL_REGULAR_MS -> Nivel.BUENA
            ms < UMBRAL_MALA_MS -> Nivel.REGULAR
            else -> Nivel.MALA
        }
    }

    /** Segundos desde la última muestra registrada, o null si nunca se midió. */
    @Synchronized
    fun segundosDesdeLaUltima(): Long? {
        // 0 means never measured, or cleared by olvidar.
        if (ultimaMedidaMillis == 0L) return null
        return (System.currentTimeMillis() - ultimaMedidaMillis) / 1000
    }
}
