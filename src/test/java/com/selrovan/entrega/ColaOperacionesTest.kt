/*
 * Tests the pending-operations queue over Room, WorkManager's test driver and the stub server.
 * Operations go in through PendingOperationRepository, or straight through the DAO to fake an
 * interrupted send. They are sent either by releasing the immediate or periodic unique work, or by
 * calling the repository's dispatch methods directly. Rows move through PENDIENTE, SUBIENDO, ERROR
 * and ENVIADA, and keep the server's refusal text and an attempt count. An archived group on the
 * server gives a refusal that can be toggled off, and the client id keeps a resent message from
 * being stored twice.
 */
package com.selrovan.entrega

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.Gson
import com.selrovan.entrega.data.AppDatabase
import com.selrovan.entrega.data.PendingOperation
import com.selrovan.entrega.data.PendingOperationRepository
import com.selrovan.entrega.data.SyncStatus
import com.selrovan.entrega.data.UploadResult
import com.selrovan.entrega.equipo.EquipoShellActivity
import com.selrovan.entrega.equipo.chat.ChatMensajePayload
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.stubs.servidor.GrupoChat
import com.selrovan.entrega.stubs.servidor.Servidor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(EntregaRunner::class)
class ColaOperacionesTest {

    /**
     * This user must be a member of the archived group, since it is both the creator and a member
     * in grupoArchivado.
     */
    private val operador = "operador@yohana.example"
    /**
     * Both getters build a new object on each access, so every read goes back to the database
     * instead of a cached copy.
     */
    private val dao get() = AppDatabase.getInstance(Anfitrion.app).pendingOperationDao()
    private val cola get() = PendingOperationRepository(Anfitrion.app)

    /** A group of the operator's that the server keeps archived: it refuses messages to it. */
    private fun grupoArchivado(): GrupoChat {
        // A group with the operator and one more member. Setting archivado is what makes the
        // server refuse messages to it, and the flag can be cleared later to let them through.
        val g = GrupoChat("g:0900", "Bodega vieja", operador, mutableListOf(operador, "almacen@yohana.example"))
        g.archivado = true
        // Stored under its own key so "g:0900" messages resolve to it.
        Servidor.estado.grupos[g.clave] = g
        return g
    }

    /**
     * Reads the row fresh each time. The !! fails the test if the row is gone.
     */
    private fun op(id: Long) = runBlocking { dao.getById(id)!! }

    /**
     * Releases the first ENQUEUED run of a unique work.
     */
    private fun correrTrabajo(nombre: String, periodico: Boolean = false) {
        val info = WorkManager.getInstance(Anfitrion.app).getWorkInfosForUniqueWork(nombre).get()
            .first { it.state == WorkInfo.State.ENQUEUED }
        val driver = WorkManagerTestInitHelper.getTestDriver(Anfitrion.app)!!
        // Periodic work also waits for its period, so the delay must be marked as met before the
        // constraints are released.
        if (periodico) driver.setPeriodDelayMet(info.id)
        driver.setAllConstraintsMet(info.id)
    }

    @Test
    fun laColaReintentaHastaQueElServidorAceptaYNoPierdeLoQueQuedoSubiendo() {
        Anfitrion.sesionDe(operador)
        val grupo = grupoArchivado()
        val gson = Gson()
        // enqueue returns the new row's id, which is used to read the row back later.
        val rechazado = runBlocking { cola.enqueue("CHAT_MENSAJE", ChatMensajePayload("Inventario el lunes", grupo = grupo.clave, clienteId = "cli-1")) }
        // A row the app was sending when it was killed.
        val aMedias = runBlocking {
            // Inserted straight through the DAO as SUBIENDO, as if the app had been killed
            // mid-send, without going through enqueue.
            dao.insert(
                PendingOperation(
                    type = "CHAT_MENSAJE",
                    payloadJson = gson.toJson(ChatMensajePayload("¿Quién abre mañana?", clienteId = "cli-2")),
                    createdAtMillis = System.currentTimeMillis(),
                    status = SyncStatus.SUBIENDO,
                )
            )
        }

        // Opening the app sends the queue.
        val shell = Anfitrion.siguiente(Anfitrion.abrirApp().get()).get()
        assertTrue(shell is EquipoShellActivity)
        // Opening the app only queues the work. Nothing is sent until the driver releases it.
        correrTrabajo("operaciones_sync_inmediato")
        // Both rows must settle in the same run: the refused one to ERROR, the half-sent one to
        // ENVIADA.
        Anfitrion.esperarQue { op(rechazado).status == SyncStatus.ERROR && op(aMedias).status == SyncStatus.ENVIADA }
        // The server's own words are kept.
        assertEquals("El grupo Bodega vieja está archivado", op(rechazado).lastError)
        // One failed attempt after one run.
        assertEquals(1, op(rechazado).attemptCount)
        // The half-sent row was sent, and only once.
        assertEquals(1, Servidor.estado.mensajes.count { it.texto == "¿Quién abre mañana?" && it.clienteId == "cli-2" })

        // Still refused on the next round; once the server takes it, it goes out once.
        correrTrabajo("operaciones_sync_periodico", periodico = true)
        // A second refused round raises the count to 2 and keeps the row in ERROR.
        Anfitrion.esperarQue { op(rechazado).attemptCount == 2 }
        assertEquals(SyncStatus.ERROR, op(rechazado).status)
        // Unarchiving lets the next round get through.
        grupo.archivado = false
        correrTrabajo("operaciones_sync_periodico", periodico = true)
        Anfitrion.esperarQue { op(rechazado).status == SyncStatus.ENVIADA }
        // A successful send clears the stored error.
        assertNull(op(rechazado).lastError)
        assertEquals(1, Servidor.estado.mensajes.count { it.texto == "Inventario el lunes" && it.conversacion == grupo.clave })
        // Nothing is left waiting once both rows are ENVIADA.
        assertEquals(0, runBlocking { cola.pendingCount() })
    }

    @Test
    fun elEstadoDeUnaOperacionSigueSuCamino() {
        Anfitrion.sesionDe(operador)
        val grupo = grupoArchivado()
        runBlocking {
            // A new row starts as PENDIENTE and counts as pending.
            val id = cola.enqueue("CHAT_MENSAJE", ChatMensajePayload("Hola", grupo = grupo.clave, clienteId = "cli-9"))
            assertEquals(SyncStatus.PENDIENTE, op(id).status)
            assertEquals(1, cola.pendingCount())

            // Refused: ERROR with the server's message and one failed attempt.
            val fallo = cola.tryDispatchNow(id)
            // The Failure carries the server's refusal text word for word.
            assertEquals(UploadResult.Failure("El grupo Bodega vieja está archivado"), fallo)
            assertEquals(SyncStatus.ERROR, op(id).status)
            assertEquals(1, op(id).attemptCount)

            // Taking it up again clears the old error.
            cola.markUploading(id)
            // markUploading moves the row to SUBIENDO and wipes lastError.
            assertEquals(SyncStatus.SUBIENDO, op(id).status)
            assertNull(op(id).lastError)

            // Accepted: ENVIADA, with the server's id as its remote name, and out of the queue.
            grupo.archivado = false
            // The group is no longer archived, so this send is accepted.
            val bien = cola.tryDispatchNow(id)
            val enviado = Servidor.estado.mensajes.single { it.clienteId == "cli-9" }
            // Success carries the server's message id.
            assertEquals(UploadResult.Success(enviado.id), bien)
            assertEquals(SyncStatus.ENVIADA, op(id).status)
            // The count stays at 1: the accepted send did not raise it.
            assertEquals(1, op(id).attemptCount)
            // Sent rows no longer appear among pending or failed ones.
            assertTrue(cola.getPendingOrError().none { it.id == id })

            // Sending the same message again does not repeat it on the server.
            assertEquals(UploadResult.Success(enviado.id), cola.dispatchOne(op(id)))
            // Sending again returns the same server id, and the server still holds one message for
            // that client id.
            assertEquals(1, Servidor.estado.mensajes.count { it.clienteId == "cli-9" })

            // New ones first, then failed ones, then ones left half-sent; unknown types fail
            // without touching the rest.
            val raro = cola.enqueue("OTRA_COSA", mapOf("x" to 1))
            // Queued after raro, so its id is higher.
            val nuevo = cola.enqueue("CHAT_MENSAJE", ChatMensajePayload("Otra", clienteId = "cli-10"))
            // An unknown type fails with a message naming the type, and the other rows are
            // untouched.
            assertEquals(UploadResult.Failure("Tipo de acción desconocido: OTRA_COSA"), cola.tryDispatchNow(raro))
            // This row is now SUBIENDO, the half-sent state.
            cola.markUploading(nuevo)
            // Enqueued last, so it has the highest id, but it is PENDIENTE.
            val viejo = cola.enqueue("CHAT_MENSAJE", ChatMensajePayload("Y otra", clienteId = "cli-11"))
            // The order follows status, not id or creation time: PENDIENTE first, then ERROR, then
            // SUBIENDO.
            assertEquals(listOf(viejo, raro, nuevo), cola.getPendingOrError().map { it.id })
            // An id with no row gives a Failure instead of throwing.
            assertEquals(UploadResult.Failure("No se encontró la operación"), cola.tryDispatchNow(99_999))
        }
    }
}
