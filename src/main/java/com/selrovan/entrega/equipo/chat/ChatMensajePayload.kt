package com.selrovan.entrega.equipo.chat

/**
 * Datos de un mensaje de chat que manda el cliente.
 */
data class ChatMensajePayload(
    /** Texto del mensaje. */
    val texto: String,
    /** En chat directo: destinatario. */
    val destinatario: String? = null,
    /** En chat de grupo: id del grupo. */
    val grupo: String? = null,
    /** Id asignado por el cliente. */
    val clienteId: String
)
