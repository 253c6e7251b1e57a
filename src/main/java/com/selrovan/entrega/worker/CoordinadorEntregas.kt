package com.selrovan.entrega.worker

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Un solo trabajo a la vez sobre las entregas guardadas: la subida (SyncWorker) y el
 * descarte de una prueba local (PruebasLocales) nunca se pisan.
 */
object CoordinadorEntregas {

    private val candado = Mutex()

    /** Corre [block] con el candado tomado y devuelve lo que devuelva. */
    suspend fun <T> ejecutar(block: suspend () -> T): T = candado.withLock { block() }
}
