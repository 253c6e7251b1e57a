/*
 * Room entity for the mensajes_chat table, holding one chat message per row keyed by id.
 */
package com.selrovan.entrega.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The composite index on clave then cuando supports queries filtering by clave and ordering by
 * cuando.
 */
@Entity(
    tableName = "mensajes_chat",
    indices = [Index("clave", "cuando"), Index("cuando")]
)
data class MensajeGuardado(
    @PrimaryKey
    val id: String,
    val clave: String,
    val de: String,            // id del remitente
    val deNombre: String,      // nombre legible del remitente
    val dePuesto: String,      // puesto del remitente
    val texto: String,
    val cuando: String,
    val mio: Boolean,
    val clienteId: String?
)
