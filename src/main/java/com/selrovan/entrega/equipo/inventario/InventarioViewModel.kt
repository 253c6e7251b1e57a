/*
 * Saves an inventory capture by queuing it as a pending operation and then trying to send it at
 * once. The outcome is published through a nullable LiveData state that goes from Loading to
 * Success or Error.
 */
package com.selrovan.entrega.equipo.inventario

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.data.PendingOperationRepository
import com.selrovan.entrega.data.UploadResult
import com.selrovan.entrega.worker.PendingOperationSyncWorker
import kotlinx.coroutines.launch

class InventarioViewModel(application: Application) : AndroidViewModel(application) {

    private val repo = PendingOperationRepository(application)
    /**
     * Starts at null so observers can tell that no save has been attempted yet.
     */
    private val _estado = MutableLiveData<UiState<String>?>(null)
    val estado: LiveData<UiState<String>?> = _estado

    /** Encola la captura e intenta enviarla en el acto. */
    fun guardar(payload: InventarioPayload) {
        viewModelScope.launch {
            _estado.value = UiState.Loading
            // The capture is stored before any send is attempted, so it stays queued even if
            // sending fails.
            val localId = repo.enqueue("CAPTURA_INVENTARIO", payload)
            when (val r = repo.tryDispatchNow(localId)) {
                is UploadResult.Success -> _estado.value = UiState.Success(r.remoteName)
                is UploadResult.Failure -> {
                    // Si el envío falla, se programa la sincronización en segundo plano.
                    PendingOperationSyncWorker.schedulePeriodicSync(getApplication())
                    // On failure both periodic and immediate background syncs are scheduled so the
                    // queued capture can be sent later.
                    PendingOperationSyncWorker.triggerImmediateSync(getApplication())
                    _estado.value = UiState.Error(r.message)
                }
            }
        }
    }
}
