/*
 * Stores SyncStatus and ResultadoEntrega in Room as their constant names and reads them back by
 * name.
 */
package com.selrovan.entrega.data

import androidx.room.TypeConverter

class Converters {
    @TypeConverter
    fun fromSyncStatus(value: SyncStatus): String = value.name

    @TypeConverter
    fun toSyncStatus(value: String): SyncStatus = SyncStatus.valueOf(value)

    @TypeConverter
    fun fromResultado(value: ResultadoEntrega): String = value.name

    @TypeConverter
    fun toResultado(value: String): ResultadoEntrega = ResultadoEntrega.valueOf(value)
}
