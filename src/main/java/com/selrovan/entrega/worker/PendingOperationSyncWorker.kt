package com.selrovan.entrega.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.selrovan.entrega.data.PendingOperationRepository
import com.selrovan.entrega.data.UploadResult
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Despacha la cola local de acciones del equipo (remesas, combos, encargos, cartas,
 * mensajes de chat, inventario, solicitudes de repartidor) cuando hay red.
 */
class PendingOperationSyncWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val repository = PendingOperationRepository(applicationContext)
        // The immediate and the periodic work may start together; one at a time keeps an
        // operation from being sent twice.
        unoALaVez.withLock {
            for (operacion in repository.getPendingOrError()) {
                repository.markUploading(operacion.id)
                when (val resultado = repository.dispatchOne(operacion)) {
                    is UploadResult.Success -> repository.markSuccess(operacion.id)
                    is UploadResult.Failure -> repository.markError(operacion.id, resultado.message)
                }
            }
        }
        // A failed operation stays in ERROR and goes out again on the next run.
        return Result.success()
    }

    companion object {
        private const val TRABAJO_INMEDIATO = "operaciones_sync_inmediato"
        private const val TRABAJO_PERIODICO = "operaciones_sync_periodico"

        private val unoALaVez = Mutex()

        private val conRed = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        /** Despacha la cola en cuanto haya red. Si ya hay un despacho en cola o en curso, se deja ese. */
        fun triggerImmediateSync(context: Context) {
            val pedido = OneTimeWorkRequestBuilder<PendingOperationSyncWorker>()
                .setConstraints(conRed)
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork(TRABAJO_INMEDIATO, ExistingWorkPolicy.KEEP, pedido)
        }

        /** Revisión periódica de la cola. */
        fun schedulePeriodicSync(context: Context) {
            val periodico = PeriodicWorkRequestBuilder<PendingOperationSyncWorker>(15, TimeUnit.MINUTES)
                .setConstraints(conRed)
                .build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(TRABAJO_PERIODICO, ExistingPeriodicWorkPolicy.KEEP, periodico)
        }
    }
}
