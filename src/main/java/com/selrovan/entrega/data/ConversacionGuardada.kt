package com.selrovan.entrega.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Resumen de conversacion que se persiste en el telefono (Room), para que el listado
 * pueda mostrarse leido desde el disco.
 *
 * [clave] identifica la conversacion; [ultimoMio] indica si el ultimo mensaje es propio.
 */
@Entity(tableName = "conversaciones_chat")
data class ConversacionGuardada(
    @PrimaryKey
    val clave: String,
    val tipo: String,
    val titulo: String,
    val subtitulo: String,
    val ultimo: String,
    val ultimoDe: String,
    val ultimoMio: Boolean,
    val cuando: String,
    val sinLeer: Int
)
