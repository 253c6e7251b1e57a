/*
 * Keeps delivery records in the local Room database and syncs them to the Frappe server through
 * Retrofit, with every database and network call moved to the IO dispatcher. A record starts as
 * PENDIENTE in saveNew. An upload loop can then take it from getPendingOrError, flag it with
 * markUploading, send it with uploadOne and close it with markSuccess or markError. Server
 * credentials come from Prefs for uploads but are passed in explicitly for testConnection. A photo
 * URL saved after a successful file upload lets a later retry skip straight to registering the
 * delivery.
 */
package com.selrovan.entrega.data

import android.content.Context

import androidx.lifecycle.LiveData

import com.google.gson.Gson

import com.selrovan.entrega.Prefs
import com.selrovan.entrega.network.ErrorFrappe
import com.selrovan.entrega.network.RetrofitClient

import java.io.File
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class EntregaRepository(private val context: Context) {

    /**
     * Shared database instance obtained through getInstance; every method here works through its
     * entregaDao.
     */
    private val db = AppDatabase.getInstance(context)
    private val prefs = Prefs(context)

    fun observeAll(): LiveData<List<Entrega>> = db.entregaDao().observeAll()

    /**
     * The lambda gets the record before PruebasLocales.eliminar acts on it. A failed check throws
     * IllegalStateException out of the lambda, so a copy that could not be written is reported
     * rather than silently skipped.
     */
    suspend fun eliminarPruebaLocal(id: Long): Boolean = withContext(Dispatchers.IO) {
        val dao = db.entregaDao()
        PruebasLocales.eliminar(dao, id) { entrega ->
            val carpeta = File(context.filesDir, "entregas_descartadas")
            check(carpeta.isDirectory || carpeta.mkdirs()) {
                "No se pudo guardar la copia de la prueba"
            }
            // A record with id 7 and createdAtMillis 1700000000000 is saved as
            // "7-1700000000000.json". The JSON is first written to "7-1700000000000.json.tmp" and
            // then renamed, so the final name only appears once the content is complete.
            val destino = File(carpeta, "${entrega.id}-${entrega.createdAtMillis}.json")
            val temporal = File(carpeta, "${destino.name}.tmp")
            temporal.writeText(Gson().toJson(entrega))
            check(temporal.renameTo(destino)) {
                "No se pudo conservar la copia de la prueba"
            }
        }
    }

    /**
     * An unknown id or an already sent record is left untouched without error. Otherwise the
     * trimmed name is stored, and the record goes back to PENDIENTE with its error cleared so it
     * gets uploaded again.
     */
    suspend fun updateRecipient(id: Long, nombre: String) = withContext(Dispatchers.IO) {
        val entrega = db.entregaDao().getById(id) ?: return@withContext
        if (entrega.status == SyncStatus.ENVIADA) return@withContext

        db.entregaDao().update(
            entrega.copy(
                recipientName = nombre.trim(),
                status = SyncStatus.PENDIENTE,
                lastError = null
            )
        )
    }

    suspend fun saveNew(
        shipmentId: String,
        photoPath: String,
        recipientName: String,
        recipientPhone: String,
        recipientDocument: String,
        scannedQr: String,
        resultado: ResultadoEntrega,
        notas: String,
        latitud: Double? = null,
        longitud: Double? = null,
        precisionMetros: Float? = null
    ): Long = withContext(Dispatchers.IO) {
        // Every new record starts as PENDIENTE with the current time, which also fixes its place
        // in the ordering used by getPendingOrError.
        db.entregaDao().insert(
            Entrega(
                shipmentId = shipmentId,
                photoPath = photoPath,
                recipientName = recipientName,
                recipientPhone = recipientPhone,
                recipientDocument = recipientDocument,
                scannedQr = scannedQr,
                resultado = resultado,
                notas = notas,
                createdAtMillis = System.currentTimeMillis(),
                latitud = latitud,
                longitud = longitud,
                precisionMetros = precisionMetros,
                status = SyncStatus.PENDIENTE
            )
        )
    }

    /**
     * Three separate queries add up everything not yet sent, including rows left in SUBIENDO by an
     * interrupted upload. The counts are not taken in one transaction.
     */
    suspend fun pendingCount(): Int = withContext(Dispatchers.IO) {
        db.entregaDao().countByStatus(SyncStatus.PENDIENTE) +
                db.entregaDao().countByStatus(SyncStatus.SUBIENDO) +
                db.entregaDao().countByStatus(SyncStatus.ERROR)
    }

    /**
     * Uses the credentials passed in rather than the stored ones, so settings can be checked
     * before they are saved. Any non-2xx reply becomes a Failure carrying the HTTP code.
     */
    suspend fun testConnection(siteUrl: String, apiKey: String, apiSecret: String): ConnectionCheckResult =
        withContext(Dispatchers.IO) {
            try {
                val api = RetrofitClient.create(siteUrl, apiKey, apiSecret)
                val response = api.getLoggedUser()
                if (response.isSuccessful) ConnectionCheckResult.Success
                else ConnectionCheckResult.Failure("Servidor respondió con error ${response.code()}")
            } catch (e: Exception) {
                ConnectionCheckResult.Failure(e.message ?: "No se pudo conectar")
            }
        }

    /**
     * Intenta subir UNA entrega: primero la foto, luego el registro de la entrega.
     * Primero sube la foto, si funciona crea el registro de la entrega.
     **/
    suspend fun uploadOne(entrega: Entrega): UploadResult = withContext(Dispatchers.IO) {
        try {
            // Uploads always use the server and keys currently stored in Prefs.
            val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)

            // A non-blank remotePhotoUrl means an earlier attempt already uploaded the photo, so a
            // retry only repeats step 2.
            val fotoReferencia = entrega.remotePhotoUrl?.takeIf { it.isNotBlank() }
                ?: run {
                    val archivoFoto = File(entrega.photoPath)
                    if (!archivoFoto.exists()) {
                        return@withContext UploadResult.Failure("La foto ya no está en el teléfono")
                    }

                    val bodyFoto = archivoFoto.asRequestBody("image/jpeg".toMediaTypeOrNull())
                    val filePart = MultipartBody.Part.createFormData(
                        "file", archivoFoto.name, bodyFoto
                    )
                    // Sent as the is_private form field alongside the file part.
                    val isPrivate = "1".toRequestBody("text/plain".toMediaTypeOrNull())
                    val uploadResponse = api.uploadFile(filePart, isPrivate)
                    if (!uploadResponse.isSuccessful) {
                        return@withContext UploadResult.Failure(
                            ErrorFrappe.mensaje(
                                uploadResponse.errorBody()?.string(),
                                "No se pudo subir la foto (error ${uploadResponse.code()})"
                            )
                        )
                    }
                    val fotoReferencia = uploadResponse.body()?.message?.fileUrl
                        ?: return@withContext UploadResult.Failure("El servidor no devolvió la URL de la foto")
                    // Re-reads the row instead of copying the passed-in entrega. This way only
                    // remotePhotoUrl changes, and status updates made since the caller loaded it
                    // are not overwritten.
                    db.entregaDao().getById(entrega.id)?.let { entregaActual ->
                        db.entregaDao().update(
                            entregaActual.copy(
                                remotePhotoUrl = fotoReferencia
                            )
                        )
                    }
                    // Result of the run block, used as the photo reference in step 2.
                    fotoReferencia
                }

            // Paso 2: registrar la entrega apuntando a la foto subida
            val registroResponse = api.registrarEntrega(
                entrega.shipmentId,
                entrega.recipientName,
                fotoReferencia,
                entrega.notas,
                entrega.scannedQr.ifBlank { entrega.shipmentId },
                entrega.recipientPhone.ifBlank { "" },
                entrega.recipientDocument.ifBlank { "" },
                entrega.latitud,
                entrega.longitud,
                entrega.precisionMetros,
                if (entrega.resultado == ResultadoEntrega.ENTREGADO) "Entregado" else "No entregado"
            )

            // A 2xx reply alone is not success; the body must also have ok == 1 and a non-blank
            // entrega name. For example, ok = 1 with entrega = "" still returns Failure, and the
            // record stays retryable.
            if (registroResponse.isSuccessful) {
                val confirmacion = registroResponse.body()?.message
                val referenciaServidor = confirmacion?.entrega
                    ?.takeIf { it.isNotBlank() }

                if (confirmacion?.ok != 1 || referenciaServidor == null) {
                    return@withContext UploadResult.Failure(
                        "Frappe no confirmó la entrega. Se conserva pendiente para reintentar."
                    )
                }

                UploadResult.Success(referenciaServidor)
            } else {
                // Mensaje más útil cuando no existe el DocType Entrega.
                val detalle = if (registroResponse.code() == 404) {
                    " (revisa que exista el DocType \"Entrega\" en Frappe)"
                } else ""
                // For a 404 the Frappe error text is used if ErrorFrappe finds one; otherwise the
                // fallback reads "No se pudo registrar la entrega (error 404)" followed by the
                // DocType hint.
                UploadResult.Failure(
                    ErrorFrappe.mensaje(
                        registroResponse.errorBody()?.string(),
                        "No se pudo registrar la entrega (error ${registroResponse.code()})$detalle"
                    )
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation stops the caller instead of being recorded
            // as an upload failure.
            throw e
        } catch (e: Exception) {
            // Exceptions without a message fall back to a generic connection error.
            UploadResult.Failure(e.message ?: "Error de conexión")
        }
    }

    /**
     * Like the other mark methods, a missing id is a no-op. Clearing lastError keeps an old
     * message from showing while the new attempt runs.
     */
    suspend fun markUploading(id: Long) = withContext(Dispatchers.IO) {
        db.entregaDao().getById(id)?.let { entrega ->
            db.entregaDao().update(entrega.copy(status = SyncStatus.SUBIENDO, lastError = null))
        }
    }

    /**
     * Stores the server-side name returned by uploadOne and moves the record to ENVIADA, which
     * updateRecipient then refuses to edit.
     */
    suspend fun markSuccess(id: Long, remoteName: String) = withContext(Dispatchers.IO) {
        db.entregaDao().getById(id)?.let { entrega ->
            db.entregaDao().update(
                entrega.copy(status = SyncStatus.ENVIADA, lastError = null, remoteName = remoteName)
            )
        }
    }

    /**
     * Keeps remotePhotoUrl, so the next attempt does not upload the photo again.
     */
    suspend fun markError(id: Long, message: String) = withContext(Dispatchers.IO) {
        db.entregaDao().getById(id)?.let { entrega ->
            db.entregaDao().update(
                entrega.copy(status = SyncStatus.ERROR, lastError = message)
            )
        }
    }

    /**
     * SUBIENDO rows are included so uploads cut off mid-way are retried. The three lists are
     * merged and sorted oldest first by createdAtMillis.
     */
    suspend fun getPendingOrError(): List<Entrega> = withContext(Dispatchers.IO) {
        (db.entregaDao().getByStatus(SyncStatus.PENDIENTE) +
                db.entregaDao().getByStatus(SyncStatus.ERROR) +
                db.entregaDao().getByStatus(SyncStatus.SUBIENDO))
            .sortedBy { it.createdAtMillis }
    }
}
