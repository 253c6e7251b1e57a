package com.selrovan.entrega.equipo.chat

import android.os.Bundle
import com.selrovan.entrega.R
import com.selrovan.entrega.core.ActivitySegura
import com.selrovan.entrega.databinding.ActivityChatBinding

/**
 * Contenedor del chat. Aloja los fragmentos: la lista de conversaciones como
 * pantalla raíz y el hilo al abrirlo.
 *
 * Recibe un extra [EXTRA_CONVERSACION] con la clave de la conversación a abrir directo.
 * Sin extra, se muestra la lista.
 */
class ChatActivity : ActivitySegura() {

    private lateinit var binding: ActivityChatBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // La flecha de volver de la barra deshace el fragmento de encima; si ya no hay
        // ninguno, cierra el contenedor.
        binding.toolbarChat.setNavigationOnClickListener {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
        }

        // Only on first creation: after recreation the fragment manager restores the list and any
        // open thread with its back stack, so adding them again would stack duplicates.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.contenedorChat, ConversacionesFragment())
                .commit()
            // The thread goes over the list with a back-stack entry, so going back lands on the
            // list instead of closing.
            conversacionDelIntent()?.let { abrirConversacion(it) }
        }
    }

    /** Clave de la conversación pedida por el intent; acepta los dos nombres de extra. */
    private fun conversacionDelIntent(): String? {
        // The new extra wins over the old one, even when empty.
        intent.getStringExtra(EXTRA_CONVERSACION)?.let { return it }
        val conQuien = intent.getStringExtra(EXTRA_CON_QUIEN)
        // A null or blank old extra opens nothing.
        if (!conQuien.isNullOrBlank()) return "u:$conQuien" // extra viejo → clave con prefijo u:
        return null
    }

    /** Abre el hilo de una conversación por su clave. */
    fun abrirConversacion(clave: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.contenedorChat, ChatFragment.para(clave))
            .addToBackStack(null)
            .commit()
    }

    companion object {
        /** Extra: clave de la conversación a abrir directo. */
        const val EXTRA_CONVERSACION = "conversacion"

        /** Extra viejo: se convierte en una clave `u:`. */
        const val EXTRA_CON_QUIEN = "con_quien"
    }
}
