package com.selrovan.entrega.core

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.selrovan.entrega.data.ChatRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Mientras una pantalla privada está a la vista, revisa el chat cada tanto por si
 * el aviso push no llegó: guarda lo nuevo en el teléfono y avisa por
 * [AvisoChatEnVivo] qué conversaciones recibieron mensajes.
 */
object ChatVigilante {

    private const val CADA_MILLIS = 30_000L

    private var trabajo: Job? = null

    fun arrancar(activity: AppCompatActivity) {
        // Only one loop at a time: the screen that comes to the front takes over.
        trabajo?.cancel()
        val chat = ChatRepository(activity.applicationContext)
        trabajo = activity.lifecycleScope.launch {
            while (isActive) {
                // The wait comes first, so moving between screens does not fire a request each time.
                delay(CADA_MILLIS)
                // An open conversation fetches its own news; syncing here would move the cursor
                // under it and it would never see its messages as new.
                if (AvisoChatEnVivo.conversacionAbierta != null) continue
                chat.sincronizar().forEach { AvisoChatEnVivo.llego(it) }
            }
        }
    }

    fun parar() {
        trabajo?.cancel()
        trabajo = null
    }
}
