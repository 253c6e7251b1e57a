package com.selrovan.entrega.equipo.chat

/**
 * En qué va un mensaje propio: saliendo, enviado (el servidor lo tiene), leído (lo vieron)
 * o en cola (no pudo salir y espera para reintentarse).
 */
enum class EstadoMensaje {
    SALIENDO,
    ENVIADO,
    LEIDO,
    EN_COLA,
}
