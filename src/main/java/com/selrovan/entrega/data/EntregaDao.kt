/*
 * Room access to the entregas table: inserts and updates rows, watches the whole list newest
 * first, and reads rows by status or id.
 */
package com.selrovan.entrega.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface EntregaDao {

    /**
     * An id of 0 lets Room generate a key, while an existing id replaces that row; returns the row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entrega: Entrega): Long

    @Update
    suspend fun update(entrega: Entrega)

    @Query("SELECT * FROM entregas ORDER BY createdAtMillis DESC")
    fun observeAll(): LiveData<List<Entrega>>

    /**
     * Returns the oldest entries first, ordered by createdAtMillis ascending.
     */
    @Query("SELECT * FROM entregas WHERE status = :status ORDER BY createdAtMillis ASC")
    suspend fun getByStatus(status: SyncStatus): List<Entrega>

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM entregas WHERE id = :id")
    suspend fun getById(id: Long): Entrega?

    @Query("SELECT COUNT(*) FROM entregas WHERE status = :status")
    suspend fun countByStatus(status: SyncStatus): Int

    /** Borra una entrega local por su id. */
    @Query("DELETE FROM entregas WHERE id = :id")
    suspend fun deleteFailedLocal(id: Long): Int
}
