package com.selrovan.entrega.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ChatDao {

    // REPLACE: guardar el mismo mensaje dos veces es idempotente.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun guardarMensajes(mensajes: List<MensajeGuardado>)

    /**
     * REPLACE overwrites the row with the same clave, updating its last message and unread count.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun guardarConversaciones(lista: List<ConversacionGuardada>)

    /**
     * Los últimos [cuantos] mensajes de [clave] (el más nuevo primero).
     */
    @Query("SELECT * FROM mensajes_chat WHERE clave = :clave ORDER BY cuando DESC LIMIT :cuantos")
    suspend fun ultimos(clave: String, cuantos: Int): List<MensajeGuardado>

    /**
     * Bloque de historial que viene justo ANTES de [antes], desde local
     * (el más nuevo primero).
     */
    @Query(
        "SELECT * FROM mensajes_chat WHERE clave = :clave AND cuando < :antes " +
                "ORDER BY cuando DESC LIMIT :cuantos"
    )
    /**
     * cuando is compared and sorted as text. Results are chronological only if stored timestamps
     * sort lexicographically, such as a fixed-width ISO format.
     */
    suspend fun anteriores(
        clave: String, antes: String, cuantos: Int
    ): List<MensajeGuardado>

    @Query("SELECT COUNT(*) FROM mensajes_chat WHERE clave = :clave")
    suspend fun cuantosHay(clave: String): Int

    /** `cuando` máximo guardado, null si no hay mensajes. */
    @Query("SELECT MAX(cuando) FROM mensajes_chat")
    suspend fun masNuevoGuardado(): String?

    @Query("SELECT * FROM conversaciones_chat ORDER BY cuando DESC")
    suspend fun conversaciones(): List<ConversacionGuardada>

    /** Deja sólo los [dejar] mensajes más nuevos de [clave]. */
    @Query(
        "DELETE FROM mensajes_chat WHERE clave = :clave AND id NOT IN " +
                "(SELECT id FROM mensajes_chat WHERE clave = :clave ORDER BY cuando DESC LIMIT :dejar)"
    )
    /**
     * The subquery keeps the dejar newest ids and deletes the rest for that clave. Example: 250
     * stored with dejar 200 removes the 50 oldest. With dejar 0, every message of clave is
     * deleted.
     */
    suspend fun podar(clave: String, dejar: Int)

    /** Las conversaciones que no están en [vivas] se borran. */
    @Query("DELETE FROM conversaciones_chat WHERE clave NOT IN (:vivas)")
    suspend fun olvidarConversacionesQueYaNoEstan(vivas: List<String>)

    /** Borra toda la caché local de mensajes. */
    @Query("DELETE FROM mensajes_chat")
    suspend fun borrarTodosLosMensajes()

    @Query("DELETE FROM conversaciones_chat")
    suspend fun borrarTodasLasConversaciones()
}
