package com.selrovan.entrega.core

/**
 * Bandera global liviana que indica si la sesión guardada ya no sirve:
 * se marca, se consulta y se limpia desde cualquier hilo.
 */
object SesionExpirada {

    /**
     * Volatile makes a mark set on one thread visible to reads on other threads.
     */
    @Volatile
    private var marcada = false

    fun marcar() {
        marcada = true
    }

    fun estaMarcada(): Boolean = marcada

    fun limpiar() {
        marcada = false
    }
}
