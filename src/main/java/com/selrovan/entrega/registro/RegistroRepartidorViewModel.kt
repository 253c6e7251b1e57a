package com.selrovan.entrega.registro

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

class RegistroRepartidorViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = PendingOperationRepository(application)
    private val _submitState = MutableLiveData<UiState<String>?>(null)
    val submitState: LiveData<UiState<String>?> = _submitState

    /** The queued operation of a send that failed; the next send replaces it in the queue. */
    private var operacionFallida: Long? = null

    fun enviar(payload: RegistroRepartidorPayload) {
        viewModelScope.launch {
            _submitState.value = UiState.Loading
            // Sent again from step 5: the earlier failed copy leaves the queue, so the background
            // retry does not send the same registration a second time.
            operacionFallida?.let { repository.descartar(it) }

            // The operation is stored before any send attempt, so it exists even when the
            // immediate dispatch fails.
            val operationId = repository.enqueue(
                "REGISTRO_REPARTIDOR",
                payload
            )

            when (val result = repository.tryDispatchNow(operationId)) {
                is UploadResult.Success -> {
                    _submitState.value = UiState.Success(result.remoteName)
                }
                is UploadResult.Failure -> {
                    operacionFallida = operationId
                    // On failure both a periodic and an immediate background sync are requested so
                    // the stored operation can be retried; the error still reaches the UI.
                    PendingOperationSyncWorker.schedulePeriodicSync(getApplication())
                    PendingOperationSyncWorker.triggerImmediateSync(getApplication())
                    _submitState.value = UiState.Error(result.message)
                }
            }
        }
    }
}
