package com.selrovan.entrega.data

/**
 * Sync states; pending-operation queries treat ENVIADA and ERROR as finished.
 */
enum class SyncStatus {
    PENDIENTE,
    SUBIENDO,
    ENVIADA,
    ERROR
}
