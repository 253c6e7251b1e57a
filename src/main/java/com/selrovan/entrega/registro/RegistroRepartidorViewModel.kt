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

    fun enviar(payload: RegistroRepartidorPayload) {
        viewModelScope.launch {
            _submitState.value = UiState.Loading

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
