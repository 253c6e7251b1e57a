package com.selrovan.entrega.core

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Bus en memoria por el que se avisa que una conversación recibió un mensaje.
 * Singleton en memoria del proceso.
 */
object AvisoChatEnVivo {
    /**
     * There is no replay, so a collector only sees notices sent after it subscribes. Up to 8 wait
     * in the buffer, and past that the oldest is dropped.
     */
    private val _avisos = MutableSharedFlow<String>(
        replay = 0,
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /** Emite la conversación cada vez que llega un mensaje nuevo en ella. */
    val avisos: SharedFlow<String> = _avisos

    /** Conversación cuyo chat está abierto y a la vista, o null. */
    @Volatile
    var conversacionAbierta: String? = null

    fun llego(conversacion: String) {
        // With DROP_OLDEST, tryEmit never has to wait. If no one is collecting, the notice is
        // lost.
        _avisos.tryEmit(conversacion)
    }
}
