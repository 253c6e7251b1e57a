/*
 * Room data access for the pending_operations queue. Rows are inserted, updated, read and deleted
 * by id, and the queries for outstanding work exclude ENVIADA and ERROR rows and return the oldest
 * first.
 */
package com.selrovan.entrega.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface PendingOperationDao {

    /**
     * REPLACE overwrites a row that has the same id; an id of 0 lets Room generate one, and that
     * new rowid is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(operation: PendingOperation): Long

    @Update
    suspend fun update(operation: PendingOperation)

    @Query("SELECT * FROM pending_operations WHERE id = :id")
    suspend fun getById(id: Long): PendingOperation?

    @Query("SELECT * FROM pending_operations WHERE status = :status ORDER BY createdAtMillis ASC")
    suspend fun getByStatus(status: SyncStatus): List<PendingOperation>

    /**
     * Status literals must match the SyncStatus constant names. The LiveData emits a fresh list
     * whenever the table changes.
     */
    @Query("SELECT * FROM pending_operations WHERE status NOT IN ('ENVIADA', 'ERROR') ORDER BY createdAtMillis ASC")
    fun observeAll(): LiveData<List<PendingOperation>>

    @Query("SELECT * FROM pending_operations WHERE type = :type AND status NOT IN ('ENVIADA', 'ERROR') ORDER BY createdAtMillis ASC")
    suspend fun getPendingByType(type: String): List<PendingOperation>

    @Query("DELETE FROM pending_operations WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("SELECT COUNT(*) FROM pending_operations WHERE status NOT IN ('ENVIADA', 'ERROR')")
    suspend fun countPending(): Int
}
