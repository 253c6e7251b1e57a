/*
 * Keeps a local queue of team actions as database rows and uploads each one to the server through
 * a handler chosen by its type string. enqueue stores the payload as Gson JSON with status
 * PENDIENTE. tryDispatchNow and reintentarChat then move a row to SUBIENDO, run dispatchOne, and
 * finish it as ENVIADA or as ERROR with a message. Each handler turns the JSON back into its
 * payload class, builds a Retrofit client and maps the HTTP response to UploadResult. Handler
 * exceptions never escape dispatchOne; they come back as Failure values.
 */
package com.selrovan.entrega.data

import android.content.Context
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.equipo.cartainvitacion.CartaInvitacionPayload
import com.selrovan.entrega.equipo.chat.ChatMensajePayload
import com.selrovan.entrega.equipo.combos.RegistroComboPayload
import com.selrovan.entrega.equipo.encargos.EncargoPayload
import com.selrovan.entrega.equipo.inventario.InventarioPayload
import com.selrovan.entrega.equipo.remesas.RemesaPayload
import com.selrovan.entrega.network.AuthRetrofitClient
import com.selrovan.entrega.network.CreateCartaInvitacionRequest
import com.selrovan.entrega.network.CreateEncargoRequest
import com.selrovan.entrega.network.CreateRegistroComboRequest
import com.selrovan.entrega.network.CreateRemesaRequest
import com.selrovan.entrega.network.CreateViajeroRequest
import com.selrovan.entrega.network.LineaComboRequest
import com.selrovan.entrega.network.LineaEncargoRequest
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.registro.RegistroRepartidorPayload
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Cola local de acciones del equipo: cada acción se PERSISTE localmente y
 * aquí decidimos cómo subirla. Un tipo nuevo se registra en [dispatchers]
 * con el mismo patrón, sin tocar nada de la cola.
 */
class PendingOperationRepository(private val context: Context) {

    /**
     * The database instance and the single Gson instance are shared by every method. Payload
     * classes must round-trip through this Gson, because enqueue writes with it and every handler
     * reads with it.
     */
    private val db = AppDatabase.getInstance(context)
    /**
     * Used in both directions: toJson in enqueue and in the carta payload rewrite, fromJson in
     * every handler and in the chat lookup.
     */
    private val gson = Gson()

    /** Registro tipo -> cómo subirlo. Una entrada por módulo. */
    private val dispatchers: Map<String, suspend (Context, String) -> UploadResult> = mapOf(
        TYPE_CREAR_CARTA_INVITACION to { ctx, json -> dispatchCartaInvitacion(ctx, json) },
        TYPE_CREAR_REMESA to { ctx, json -> dispatchRemesa(ctx, json) },
        TYPE_REGISTRAR_COMBO to { ctx, json -> dispatchRegistroCombo(ctx, json) },
        TYPE_REGISTRAR_ENCARGO to { ctx, json -> dispatchEncargo(ctx, json) },
        TYPE_REGISTRO_REPARTIDOR to { ctx, json -> dispatchRegistroRepartidor(ctx, json) },
        TYPE_CHAT_MENSAJE to { ctx, json -> dispatchChatMensaje(ctx, json) },
        TYPE_CAPTURA_INVENTARIO to { ctx, json -> dispatchInventario(ctx, json) }
    )

    /* -------- Lecturas -------- */

    fun observeAll(): LiveData<List<PendingOperation>> = db.pendingOperationDao().observeAll()

    /* -------- Encolar una acción nueva -------- */

    suspend fun enqueue(type: String, payload: Any): Long = withContext(Dispatchers.IO) {
        // The payload is serialised immediately, so later changes to the caller's object do not
        // affect the row. The Long returned by the DAO insert is passed back unchanged.
        db.pendingOperationDao().insert(
            PendingOperation(
                type = type,
                payloadJson = gson.toJson(payload),
                createdAtMillis = System.currentTimeMillis(),
                status = SyncStatus.PENDIENTE
            )
        )
    }

    /**
     * Which statuses count as pending is decided by the DAO query, not here.
     */
    suspend fun pendingCount(): Int = withContext(Dispatchers.IO) {
        db.pendingOperationDao().countPending()
    }

    /** Todo lo que aún necesita subirse: lo nuevo y lo que falló. */
    suspend fun getPendingOrError(): List<PendingOperation> = withContext(Dispatchers.IO) {
        // Rows in PENDIENTE come first, then rows in ERROR, then rows left in SUBIENDO by an
        // upload that never finished. ENVIADA rows are not returned.
        db.pendingOperationDao().getByStatus(SyncStatus.PENDIENTE) +
            db.pendingOperationDao().getByStatus(SyncStatus.ERROR) +
            db.pendingOperationDao().getByStatus(SyncStatus.SUBIENDO)
    }

    /**
     * Despacha de inmediato una operación ya encolada, marca su estado según
     * el resultado y lo devuelve.
     */
    suspend fun tryDispatchNow(id: Long): UploadResult = withContext(Dispatchers.IO) {
        // An unknown id returns a Failure without writing any row.
        val op = db.pendingOperationDao().getById(id)
            ?: return@withContext UploadResult.Failure("No se encontró la operación")
        // The row is set to SUBIENDO before the call, which also clears any previous lastError.
        markUploading(id)
        // dispatchOne is called with the row as it was read before markUploading. A handler that
        // compares the payload against the stored row, like the carta handler, still sees the same
        // payloadJson.
        val result = dispatchOne(op)
        when (result) {
            is UploadResult.Success -> markSuccess(id)
            is UploadResult.Failure -> markError(id, result.message)
        }
        // The same UploadResult the handler produced is returned, so callers get the server's
        // remote name or the failure text.
        result
    }

    /* -------- Despacho: deriva el payload y llama al endpoint del módulo -------- */

    suspend fun dispatchOne(operation: PendingOperation): UploadResult =
        withContext(Dispatchers.IO) {
            // A type with no entry in dispatchers fails without throwing and without any network
            // call. This includes rows saved under a type string that was later renamed.
            val dispatcher = dispatchers[operation.type]
                ?: return@withContext UploadResult.Failure("Tipo de acción desconocido: ${operation.type}")
            // Handlers run inside this try, so Gson parse errors, network exceptions and the
            // missing-photo IllegalStateException all become Failure.
            try {
                dispatcher(context, operation.payloadJson)
            } catch (e: Exception) {
                // Exceptions without a message fall back to a generic connection-error text. That
                // text is what markError then stores.
                UploadResult.Failure(e.message ?: "Error de conexión")
            }
        }

    /* -------- Cambio de estado de una operación -------- */

    suspend fun markUploading(id: Long) = withContext(Dispatchers.IO) {
        // Each mark method reads the row again and writes a full copy. If the row was deleted in
        // between, for example by descartar, the call does nothing.
        val current = db.pendingOperationDao().getById(id) ?: return@withContext
        db.pendingOperationDao().update(current.copy(status = SyncStatus.SUBIENDO, lastError = null))
    }

    /**
     * On success lastError is cleared and attemptCount is left as it was.
     */
    suspend fun markSuccess(id: Long) = withContext(Dispatchers.IO) {
        val current = db.pendingOperationDao().getById(id) ?: return@withContext
        db.pendingOperationDao().update(current.copy(status = SyncStatus.ENVIADA, lastError = null))
    }

    /**
     * Only failures raise attemptCount. A row that fails twice and then succeeds ends as ENVIADA
     * with attemptCount two higher than at enqueue time.
     */
    suspend fun markError(id: Long, message: String) = withContext(Dispatchers.IO) {
        val current = db.pendingOperationDao().getById(id) ?: return@withContext
        db.pendingOperationDao().update(
            current.copy(
                status = SyncStatus.ERROR,
                lastError = message,
                attemptCount = current.attemptCount + 1
            )
        )
    }

    /** Quita de la cola una operación que otra más nueva reemplaza. */
    suspend fun descartar(id: Long) = withContext(Dispatchers.IO) {
        // Deletes the row whatever its status, so even an ENVIADA row is removed.
        db.pendingOperationDao().deleteById(id)
    }

    /* -------- Handlers por módulo (uno por tipo de acción del equipo) -------- */

    /**
     * Crea el viajero (si es nuevo) y la carta de invitación dentro del
     * mismo trabajo.
     */
    private suspend fun dispatchCartaInvitacion(context: Context, payloadJson: String): UploadResult {
        // payloadJson is kept in its raw form as well, because the step below finds the queued row
        // by exact string equality with it.
        val payload = gson.fromJson(payloadJson, CartaInvitacionPayload::class.java)
        val prefs = Prefs(context)
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)

        // Paso 1: el viajero. Si ya existía, se usa tal cual.
        val viajeroName = payload.viajeroExistente?.takeIf { it.isNotBlank() } ?: run {
            // A new traveller needs a name, a passport and a relation. If any is null or blank,
            // the handler fails before calling the server, and the email stays optional.
            val nombre = payload.viajeroNuevoNombre
            val pasaporte = payload.viajeroNuevoPasaporte
            val relacion = payload.viajeroNuevoRelacion
            if (nombre.isNullOrBlank() || pasaporte.isNullOrBlank() || relacion.isNullOrBlank()) {
                return UploadResult.Failure("Faltan datos del viajero nuevo")
            }
            // This call runs only when viajeroExistente is null or blank.
            val viajeroResponse = api.createViajero(
                CreateViajeroRequest(
                    nombreCompleto = nombre,
                    pasaporte = pasaporte,
                    relacion = relacion,
                    correo = payload.viajeroNuevoCorreo
                )
            )
            // An HTTP error here stops the handler before the carta request is made.
            if (!viajeroResponse.isSuccessful) {
                return UploadResult.Failure("No se pudo crear el viajero (error ${viajeroResponse.code()})")
            }
            // A successful response without data.name is treated as a failure, even though the
            // traveller may exist on the server.
            val creado = viajeroResponse.body()?.data?.name
                ?: return UploadResult.Failure("El servidor no devolvió el nombre del viajero")
            // The queued row keeps that name at once, so a retry after a failed carta reuses this
            // traveller instead of creating another one.
            val dao = db.pendingOperationDao()
            // The match needs the row to be in SUBIENDO with identical JSON. That holds when
            // markUploading ran first, as in tryDispatchNow and reintentarChat. If two rows hold
            // identical JSON, only the first one returned is rewritten.
            dao.getPendingByType(TYPE_CREAR_CARTA_INVITACION)
                .firstOrNull { it.status == SyncStatus.SUBIENDO && it.payloadJson == payloadJson }
                ?.let { fila ->
                    dao.update(fila.copy(payloadJson = gson.toJson(payload.copy(viajeroExistente = creado))))
                }
            // The created name becomes viajeroName for the carta request below.
            creado
        }

        // Paso 2: la carta, ya con el nombre del viajero.
        val cartaResponse = api.createCartaInvitacion(
            CreateCartaInvitacionRequest(
                viajero = viajeroName,
                correoViajero = payload.correoViajero,
                fechaEntrada = payload.fechaEntrada,
                fechaSalida = payload.fechaSalida
            )
        )
        // When the carta fails after a new traveller was created, the row already holds that
        // traveller's name, so the next attempt skips step 1.
        if (!cartaResponse.isSuccessful) {
            return UploadResult.Failure("No se pudo crear la carta (error ${cartaResponse.code()})")
        }
        // If the response carries no name, the traveller name is reported as remoteName instead.
        return UploadResult.Success(
            remoteName = cartaResponse.body()?.data?.name ?: viajeroName
        )
    }

    /**
     * Copies the queued remittance fields one to one into the request. An HTTP error becomes a
     * Failure that includes the status code.
     */
    private suspend fun dispatchRemesa(context: Context, payloadJson: String): UploadResult {
        val payload = gson.fromJson(payloadJson, RemesaPayload::class.java)
        val prefs = Prefs(context)
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        val response = api.createRemesa(
            CreateRemesaRequest(
                cliente = payload.cliente,
                correoCliente = payload.correoCliente,
                nombreReceptorCuba = payload.nombreReceptorCuba,
                telefonoReceptorCuba = payload.telefonoReceptorCuba,
                montoMxn = payload.montoMxn,
                tasaCupPorMxn = payload.tasaCupPorMxn,
                monedaCobrada = payload.monedaCobrada,
                monedaEntregada = payload.monedaEntregada,
                fecha = payload.fecha,
                cajaCobro = payload.cajaCobro
            )
        )
        if (!response.isSuccessful) {
            return UploadResult.Failure("No se pudo registrar la remesa (error ${response.code()})")
        }
        // remoteName falls back to the client field when the body has no data.name.
        return UploadResult.Success(remoteName = response.body()?.data?.name ?: payload.cliente)
    }

    /**
     * Sincroniza un inventario capturado sin internet. Sube las tres fotos
     * originales y solo las borra cuando el servidor confirmó el guardado.
     */
    private suspend fun dispatchInventario(context: Context, payloadJson: String): UploadResult {
        // The InventarioPayload holds file paths to the three photos rather than the images, so
        // the files must still be on disk at dispatch time.
        val p = gson.fromJson(payloadJson, InventarioPayload::class.java)
        val prefs = Prefs(context)
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        // Kotlin evaluates all arguments before the call. A missing photo therefore throws inside
        // inventarioFoto before any request is sent.
        val response = api.guardarInventario(
            inventarioTexto(p.clientId), inventarioTexto(p.nombreProducto),
            inventarioTexto(p.cantidad), inventarioTexto(p.unidad),
            inventarioTexto(p.itemCode), inventarioTexto(p.tipoProducto),
            inventarioTexto(p.marca), inventarioTexto(p.presentacion),
            inventarioTexto(p.lote), inventarioTexto(p.fechaVencimiento),
            inventarioTexto(p.condicion), inventarioTexto(p.notas),
            inventarioFoto("foto_frente", p.fotoFrentePath),
            inventarioFoto("foto_etiqueta", p.fotoEtiquetaPath),
            inventarioFoto("foto_existencia", p.fotoExistenciaPath)
        )
        if (!response.isSuccessful) {
            // The server's own message from the error body is preferred. The generic text with the
            // HTTP code is used only when none can be extracted.
            val mensaje = extraerMensajeErrorFrappe(response.errorBody()?.string())
                ?: "No se pudo sincronizar el inventario (error ${response.code()})"
            return UploadResult.Failure(mensaje)
        }
        // Photos are deleted only after a successful response. runCatching keeps a delete error
        // from turning that success into a failure.
        listOf(p.fotoFrentePath, p.fotoEtiquetaPath, p.fotoExistenciaPath)
            .forEach { runCatching { File(it).delete() } }
        // This endpoint's body exposes message.name, not data.name. clientId is the fallback.
        return UploadResult.Success(remoteName = response.body()?.message?.name ?: p.clientId)
    }

    /**
     * Null becomes an empty text part and other values use toString, so every field is always
     * sent, even when empty.
     */
    private fun inventarioTexto(valor: Any?) =
        (valor?.toString() ?: "").toRequestBody("text/plain".toMediaTypeOrNull())

    /**
     * A missing file throws IllegalStateException. dispatchOne turns its message into the Failure
     * text stored on the row.
     */
    private fun inventarioFoto(campo: String, ruta: String): MultipartBody.Part {
        val file = File(ruta)
        if (!file.exists()) throw IllegalStateException("Falta una foto original en el teléfono")
        val body = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(campo, file.name, body)
    }

    /** Reenvío de mensaje de chat. */
    private suspend fun dispatchChatMensaje(
        context: Context,
        payloadJson: String
    ): UploadResult {
        // Only the payload's fields are sent. The clienteId travels with the request and is also
        // the key that buscarChatPorClienteId matches on.
        val payload = gson.fromJson(payloadJson, ChatMensajePayload::class.java)
        val prefs = Prefs(context)
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        val response = api.chatEnviar(
            texto = payload.texto,
            destinatario = payload.destinatario,
            grupo = payload.grupo,
            clienteId = payload.clienteId
        )
        // As with inventory, the server's error message from the body is preferred over the HTTP
        // code text.
        if (!response.isSuccessful) {
            val base = extraerMensajeErrorFrappe(response.errorBody()?.string())
                ?: "No se pudo enviar el mensaje (error ${response.code()})"
            return UploadResult.Failure(base)
        }
        // The response's message.id is the remote name, and the local clienteId is the fallback.
        val name = response.body()?.message?.id ?: payload.clienteId
        return UploadResult.Success(remoteName = name)
    }

    /** Envía la solicitud de registro de repartidor guardada: los datos y
     *  las tres fotos al endpoint público de registro. */
    private suspend fun dispatchRegistroRepartidor(
        context: Context,
        payloadJson: String
    ): UploadResult {
        // This handler does not read siteUrl, apiKey or apiSecret from Prefs. It builds its base
        // URL from a fixed string through normalizeSiteUrl and uses AuthRetrofitClient.
        val payload = gson.fromJson(payloadJson, RegistroRepartidorPayload::class.java)
        val baseUrl = Prefs(context).normalizeSiteUrl("https://portal.example")
        val api = AuthRetrofitClient.create(baseUrl)
        // Four text fields and three JPEG parts go in one multipart request.
        val response = api.registrarSolicitudRepartidor(
            nombreCompleto = registroTexto(payload.nombreCompleto),
            telefono = registroTexto(payload.telefono),
            carnetIdentidad = registroTexto(payload.carnetIdentidad),
            correo = registroTexto(payload.correo),
            fotoSelfie = registroArchivo("foto_selfie", payload.fotoSelfiePath),
            fotoCarnetFrente = registroArchivo("foto_carnet_frente", payload.fotoCarnetFrentePath),
            fotoCarnetReverso = registroArchivo("foto_carnet_reverso", payload.fotoCarnetReversoPath)
        )
        // Failures follow the same message rule as inventory and chat.
        if (!response.isSuccessful) {
            val base = extraerMensajeErrorFrappe(response.errorBody()?.string())
                ?: "No se pudo enviar la solicitud (error ${response.code()})"
            return UploadResult.Failure(base)
        }
        // The response body is not read; the applicant's email is reported as the remote name.
        return UploadResult.Success(remoteName = payload.correo)
    }

    /**
     * The value is sent as text/plain exactly as given, with no null handling because the
     * parameter is non-null.
     */
    private fun registroTexto(valor: String) =
        valor.toRequestBody("text/plain".toMediaTypeOrNull())

    /**
     * Builds a JPEG form part named campo and uses the file's own name as the upload filename. It
     * does not check whether the file exists.
     */
    private fun registroArchivo(campo: String, ruta: String): MultipartBody.Part {
        val archivo = File(ruta)
        val cuerpo = archivo.asRequestBody("image/jpeg".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(campo, archivo.name, cuerpo)
    }

    /**
     * _server_messages llega como string con JSON adentro; de ahí se toma
     * el mensaje del primer elemento.
     */
    private fun extraerMensajeErrorFrappe(cuerpo: String?): String? {
        // Null or blank bodies return null, so callers fall back to their HTTP-code message.
        if (cuerpo.isNullOrBlank()) return null
        return try {
            // The structure is unwrapped in three layers. The body object's _server_messages is a
            // string holding a JSON array, and that array's first element is itself a string
            // holding an object whose message field is returned.
            val root = JsonParser.parseString(cuerpo).asJsonObject
            val serverMessagesStr = root.get("_server_messages")?.asString ?: return null
            val serverMessages = JsonParser.parseString(serverMessagesStr).asJsonArray
            // An empty array or a missing field yields null. A non-string element throws and is
            // caught below.
            val primero = serverMessages.firstOrNull()?.asString ?: return null
            JsonParser.parseString(primero).asJsonObject.get("message")?.asString
        } catch (e: Exception) {
            // Any parse or type error means the body had no usable message. It is not reported as
            // an error in its own right.
            null
        }
    }

    /**
     * Sends a combo registration. The line list is optional in the request.
     */
    private suspend fun dispatchRegistroCombo(
        context: Context,
        payloadJson: String
    ): UploadResult {
        val payload = gson.fromJson(payloadJson, RegistroComboPayload::class.java)
        val prefs = Prefs(context)
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        // An empty lineas list is sent as null rather than as an empty list, unlike the encargo
        // handler.
        val response = api.createRegistroCombo(
            CreateRegistroComboRequest(
                cliente = payload.cliente,
                correoCliente = payload.correoCliente,
                combo = payload.combo,
                precioUnitario = payload.precioUnitario,
                cantidad = payload.cantidad,
                fecha = payload.fecha,
                lineas = payload.lineas.takeIf { it.isNotEmpty() }?.map {
                    // The payload's precioCup is mapped to the request field precioUnitarioCup,
                    // and the other line fields keep their names.
                    LineaComboRequest(
                        producto = it.producto,
                        cantidad = it.cantidad,
                        precioUnitarioCup = it.precioCup,
                        nota = it.nota
                    )
                },
                cajaCobro = payload.cajaCobro
            )
        )
        if (!response.isSuccessful) {
            return UploadResult.Failure("No se pudo registrar el combo (error ${response.code()})")
        }
        return UploadResult.Success(
            remoteName = response.body()?.data?.name ?: payload.cliente
        )
    }

    /**
     * Sends an encargo with every line mapped. An empty list is sent as an empty list, and the
     * remote name falls back to the client.
     */
    private suspend fun dispatchEncargo(context: Context, payloadJson: String): UploadResult {
        val payload = gson.fromJson(payloadJson, EncargoPayload::class.java)
        val prefs = Prefs(context)
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        val response = api.createEncargo(
            CreateEncargoRequest(
                cliente = payload.cliente,
                correoCliente = payload.correoCliente,
                descripcion = payload.descripcion,
                fecha = payload.fecha,
                monedaVenta = payload.monedaVenta,
                lineas = payload.lineas.map {
                    LineaEncargoRequest(
                        descripcion = it.descripcion,
                        cantidad = it.cantidad,
                        pesoUnitarioKg = it.pesoUnitarioKg,
                        costoUnitarioMxn = it.costoUnitarioMxn,
                        monedaVenta = it.monedaVenta,
                        precioUnitarioVenta = it.precioUnitarioVenta
                    )
                }
            )
        )
        if (!response.isSuccessful) {
            return UploadResult.Failure("No se pudo registrar el encargo (error ${response.code()})")
        }
        return UploadResult.Success(remoteName = response.body()?.data?.name ?: payload.cliente)
    }

    /* -------- Reintento / eliminación del chat pendiente -------- */

    /**
     * Busca la operación CHAT_MENSAJE pendiente que tenga este clienteId.
     * Se filtra leyendo el JSON porque el clienteId vive dentro del payload.
     */
    suspend fun buscarChatPorClienteId(clienteId: String): PendingOperation? =
        withContext(Dispatchers.IO) {
            // The search covers PENDIENTE, ERROR and SUBIENDO rows in that order and returns the
            // first match, so ENVIADA messages are never found.
            getPendingOrError()
                .filter { it.type == TYPE_CHAT_MENSAJE }
                .firstOrNull { op ->
                    try {
                        // Rows whose JSON cannot be parsed are skipped instead of failing the
                        // lookup.
                        gson.fromJson(op.payloadJson, ChatMensajePayload::class.java)?.clienteId == clienteId
                    } catch (e: Exception) {
                        false
                    }
                }
        }

    /** Devuelve el mensaje a la cola y dispara UN reintento inmediato. */
    suspend fun reintentarChat(clienteId: String): Boolean = withContext(Dispatchers.IO) {
        // false means either that no row matched or that the dispatch failed. The failure text is
        // only kept in the row's lastError.
        val op = buscarChatPorClienteId(clienteId) ?: return@withContext false
        // Follows the same mark-then-dispatch-then-mark sequence as tryDispatchNow but returns a
        // Boolean instead of the UploadResult.
        markUploading(op.id)
        val resultado = dispatchOne(op)
        when (resultado) {
            is UploadResult.Success -> {
                markSuccess(op.id)
                true
            }
            is UploadResult.Failure -> {
                markError(op.id, resultado.message)
                false
            }
        }
    }

    /** Descarta la operación local. */
    suspend fun eliminarChat(clienteId: String): Boolean = withContext(Dispatchers.IO) {
        // false is returned when no unsent message has this clienteId.
        val op = buscarChatPorClienteId(clienteId) ?: return@withContext false
        // Only rows returned by getPendingOrError can be found here, so a message already sent is
        // never deleted by this call.
        db.pendingOperationDao().deleteById(op.id)
        // The return value only reports that a matching row was found. The result of the delete
        // call is not checked.
        true
    }

    /**
     * These strings are stored in each row's type column and are the keys of dispatchers. Changing
     * one leaves rows already queued under the old value as unknown types in dispatchOne.
     */
    companion object {
        const val TYPE_CREAR_CARTA_INVITACION = "CREAR_CARTA_INVITACION"
        const val TYPE_CREAR_REMESA = "CREAR_REMESA"
        const val TYPE_REGISTRAR_COMBO = "REGISTRAR_COMBO"
        const val TYPE_REGISTRAR_ENCARGO = "REGISTRAR_ENCARGO"
        const val TYPE_REGISTRO_REPARTIDOR = "REGISTRO_REPARTIDOR"
        const val TYPE_CHAT_MENSAJE = "CHAT_MENSAJE"
        const val TYPE_CAPTURA_INVENTARIO = "CAPTURA_INVENTARIO"
    }
}
