package com.selrovan.entrega.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Operación pendiente genérica para sincronizar con el servidor en segundo plano.
 */
@Entity(tableName = "pending_operations")
data class PendingOperation(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val type: String,
    val payloadJson: String,    // JSON con los parámetros de la operación
    val createdAtMillis: Long,
    val status: SyncStatus = SyncStatus.PENDIENTE,
    val lastError: String? = null,
    val attemptCount: Int = 0
)
