package com.selrovan.entrega.data

import com.selrovan.entrega.worker.CoordinadorEntregas

object PruebasLocales {
    // Solo borra entregas locales en ERROR que nunca llegaron a subirse
    suspend fun eliminar(dao: EntregaDao, id: Long, guardarCopia: (Entrega) -> Unit): Boolean {
        return CoordinadorEntregas.ejecutar {
            val entrega = dao.getById(id) ?: return@ejecutar false
            // Keep anything not in ERROR or already holding a remoteName.
            if (entrega.status != SyncStatus.ERROR || entrega.remoteName.isNullOrEmpty().not()) return@ejecutar false
            // The copy is taken before deleting; true only if exactly one row went.
            guardarCopia(entrega)
            dao.deleteFailedLocal(id) == 1
        }
    }
}
